/*
 * Receives NetworkUtil.NetworkType values, with TYPE_NOT_CONNECTED when the connection is lost.
 */
package com.brirelin.common.network;

/**
 * Told of network changes on the main thread, by NetworkChangeReceiver or the callback that
 * NetworkUtil.addNetworkStatusMainObserver registers.
 */
public interface INetworkStatusMainObserver {

    void mainNetworkStatusChanged(NetworkUtil.NetworkType networkType);
}
