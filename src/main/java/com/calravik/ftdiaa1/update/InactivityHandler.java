package com.calravik.ftdiaa1.update;

import com.brirelin.common.update.AInactivityHandler;

/**
 * The manifest's receiver of the inactivity alarm.
 */
public class InactivityHandler extends AInactivityHandler {
}
