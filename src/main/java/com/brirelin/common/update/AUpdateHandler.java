/*
 * Forwards the update alarm broadcast to one static listener, passing the context and intent on
 * unchanged.
 */
package com.brirelin.common.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the update alarm and hands it to the listener, which the application sets
 * in its onCreate. The manifest names a concrete subclass.
 */
public abstract class AUpdateHandler extends BroadcastReceiver {

    public static IUpdateAlarmListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // While no listener is set, the alarm is dropped, not queued.
        if (listener != null)
            listener.alarmFired(context, intent);
    }
}
