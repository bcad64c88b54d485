/*
 * Callback that the boot receiver invokes with its context only.
 */
package com.brirelin.common.update;

import android.content.Context;

public interface IUpdateBootListener {
    void bootFired(Context context);
}
