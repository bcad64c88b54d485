/*
 * Bridges the legacy connectivity broadcast to INetworkStatusMainObserver.
 */
package com.brirelin.common.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Declared in the manifest for android.net.conn.CONNECTIVITY_CHANGE, which reaches it only below
 * API 24. It reports the current network type to the observer the application sets.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Static, and while it is null each broadcast is ignored.
     */
    public static INetworkStatusMainObserver observer;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (observer != null) {
            // Reads the status afresh instead of from the intent, so the reported type is the one
            // at delivery time.
            observer.mainNetworkStatusChanged(NetworkUtil.getConnectivityStatus(context));
        }
    }
}
