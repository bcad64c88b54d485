package com.calravik.ftdiaa1.update;

import com.brirelin.common.update.AUpdateBootHandler;

/**
 * The manifest's receiver of the boot broadcast.
 */
public class UpdateBootHandler extends AUpdateBootHandler {
}
