/*
 * Forwards the boot broadcast to one static listener, passing on only the context and not the
 * intent.
 */
package com.brirelin.common.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the boot broadcast and hands it to the listener, which the application sets
 * in its onCreate. The manifest names a concrete subclass.
 */
public abstract class AUpdateBootHandler extends BroadcastReceiver {

    public static IUpdateBootListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast that arrives while listener is null is lost.
        if (listener != null)
            listener.bootFired(context);
    }
}
