/*
 * Gives an ad-attempt stats logger the network state and the server chooser for its reports.
 */
package com.brirelin.common.advar.mobile;

import com.brirelin.common.rest.ServerChooser;

public interface IAdVarStatLoggerHelper {
    boolean isNetworkAvailable();

    ServerChooser getAdVarStatServerInfo();
}
