/*
 * Offers two ways to learn the network state. getConnectivityStatus polls the active network
 * through the legacy NetworkInfo API. addNetworkStatusMainObserver follows default-network changes
 * on API 24+. Both map a network to the four NetworkType values, and the callback path hands every
 * result to the main thread through a Handler and StatusRunnable.
 */
package com.brirelin.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public final class NetworkUtil {

    public enum NetworkType {
        TYPE_WIFI,
        TYPE_MOBILE,
        TYPE_OTHER,
        TYPE_NOT_CONNECTED
    }

    public static boolean isNetworkOn(Context context) {
        return isNetworkOn(getConnectivityStatus(context));
    }

    public static boolean isNetworkOn(NetworkType networkType) {
        // Null counts as off; TYPE_WIFI, TYPE_MOBILE and TYPE_OTHER all count as on.
        return networkType != null && networkType != NetworkType.TYPE_NOT_CONNECTED;
    }

    /**
     * The type of the active network. A missing service or any failure counts as not connected.
     */
    public static NetworkType getConnectivityStatus(Context context) {
        try {
            // A null service or a throwing call ends in the catch below.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // A network that exists but is still connecting also counts as not connected.
            if (info == null || !info.isConnected()) {
                return NetworkType.TYPE_NOT_CONNECTED;
            }
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return NetworkType.TYPE_WIFI;
                case ConnectivityManager.TYPE_MOBILE:
                    return NetworkType.TYPE_MOBILE;
                // Any other legacy type, for example Ethernet, gives TYPE_OTHER.
                default:
                    return NetworkType.TYPE_OTHER;
            }
        } catch (Exception e) {
            // Covers, for example, a SecurityException when the network-state permission is
            // missing, so the caller never sees an exception.
            return NetworkType.TYPE_NOT_CONNECTED;
        }
    }

    /**
     * API 24+: follows the default network and reports each change to the observer on the main
     * thread.
     */
    public static void addNetworkStatusMainObserver(Context context, INetworkStatusMainObserver observer) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each call registers one more callback, so calling this twice reports every change twice.
        cm.registerDefaultNetworkCallback(new MainNetworkCallback(cm, observer));
    }

    /**
     * Runs on a system thread and posts each status to the main looper.
     */
    public static class MainNetworkCallback extends ConnectivityManager.NetworkCallback {

        public final ConnectivityManager cm;
        public final INetworkStatusMainObserver observer;
        /**
         * Bound to the main looper when created, so posts from the system callback thread run on
         * the main thread.
         */
        public final Handler handler = new Handler(Looper.getMainLooper());

        public MainNetworkCallback(ConnectivityManager cm, INetworkStatusMainObserver observer) {
            this.cm = cm;
            this.observer = observer;
        }

        @Override
        public void onAvailable(Network network) {
            // Stays TYPE_OTHER when capabilities are null or show neither Wi-Fi nor cellular.
            NetworkType type = NetworkType.TYPE_OTHER;
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            if (capabilities != null) {
                // Wi-Fi is tested first, so a network with both transports reports TYPE_WIFI.
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    type = NetworkType.TYPE_WIFI;
                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    type = NetworkType.TYPE_MOBILE;
                }
            }
            handler.post(new StatusRunnable(observer, type));
        }

        @Override
        public void onLost(Network network) {
            // Reports TYPE_NOT_CONNECTED at once, without checking for another network.
            handler.post(new StatusRunnable(observer, NetworkType.TYPE_NOT_CONNECTED));
        }
    }

    /**
     * Carries one status value to the main thread, fixed at the moment it was posted.
     */
    public static class StatusRunnable implements Runnable {

        public final INetworkStatusMainObserver observer;
        public final NetworkType networkType;

        public StatusRunnable(INetworkStatusMainObserver observer, NetworkType networkType) {
            this.observer = observer;
            this.networkType = networkType;
        }

        @Override
        public void run() {
            observer.mainNetworkStatusChanged(networkType);
        }
    }
}
