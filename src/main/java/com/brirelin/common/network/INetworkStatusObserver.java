/*
 * Takes the same NetworkUtil.NetworkType values as INetworkStatusMainObserver.
 */
package com.brirelin.common.network;

/**
 * Told by the application when the network type changes.
 */
public interface INetworkStatusObserver {

    void networkStatusChanged(NetworkUtil.NetworkType networkType);
}
