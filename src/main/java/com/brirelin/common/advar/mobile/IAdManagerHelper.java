/*
 * Implemented by the application. By extending IAdStatisticHelper it also carries the analytics
 * events.
 */
package com.brirelin.common.advar.mobile;

import com.brirelin.common.Constants;
import com.brirelin.common.ads.storage.v2.AdVarData;
import com.brirelin.common.rest.ServerChooser;

import java.util.Set;

/**
 * What the ad manager needs from the application: its initial ad data, ad limits, installed apps,
 * package id and the statistic server.
 */
public interface IAdManagerHelper extends IAdStatisticHelper {
    /**
     * The base that server data is completed from through AdVarData.setLostValues.
     */
    AdVarData getInitialAdVarData();

    /**
     * True when ads at this placement are turned off; reason, when given, then gets the code.
     */
    boolean limit(Constants.AD_WHERE where, SomeStringReason reason);

    boolean isAppInstalled(String packageId);

    Set<String> getInstalledApps();

    String getApplicationTitle(String packageId);

    String getPackageId();

    String getRequestDebugInfo(long requestIndex);

    /**
     * The server chooser for analytics, separate from the one IAdVarStatLoggerHelper gives for
     * ad-attempt stats.
     */
    ServerChooser getStatisticServerInfo();

    boolean isFullVersion();
}
