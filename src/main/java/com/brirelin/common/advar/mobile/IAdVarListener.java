/*
 * Receives the manager itself, so the listener can read the new data through getAdVarData.
 */
package com.brirelin.common.advar.mobile;

/**
 * Told by the ad manager each time new server ad data has been stored.
 */
public interface IAdVarListener {
    void adVarServerDataChanged(IAdManager adManager);
}
