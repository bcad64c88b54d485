/*
 * Forwards the connectivity change broadcast to one static listener, passing on only the context
 * and not the intent.
 */
package com.brirelin.common.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the connectivity change broadcast and hands it to the listener, which the
 * application sets in its onCreate. The manifest names a concrete subclass.
 */
public abstract class AUpdateNetworkChangeHandler extends BroadcastReceiver {

    public static IUpdateNetworkListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A change that arrives while listener is null is lost.
        if (listener != null)
            listener.networkChangeFired(context);
    }
}
