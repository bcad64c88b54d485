package com.calravik.ftdiaa1.update;

import com.brirelin.common.update.AUpdateNetworkChangeHandler;

/**
 * The manifest's receiver of the connectivity change.
 */
public class UpdateNetworkChangeHandler extends AUpdateNetworkChangeHandler {
}
