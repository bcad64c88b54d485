package com.calravik.ftdiaa1.update;

import com.brirelin.common.update.AUpdateHandler;

/**
 * The manifest's receiver of the update alarm.
 */
public class UpdateHandler extends AUpdateHandler {
}
