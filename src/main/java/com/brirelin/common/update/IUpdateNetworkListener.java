/*
 * Callback that the connectivity receiver invokes with its context only.
 */
package com.brirelin.common.update;

import android.content.Context;

public interface IUpdateNetworkListener {
    void networkChangeFired(Context context);
}
