package com.brirelin.common.advar.mobile;

/**
 * Base of the ad managers: an IAdManager that also sends the promo install stats.
 */
public abstract class AAdManager implements IAdManager, IStatPromoLogger {
    /**
     * Debug only: when set, this JSON is used as the ad data instead of the stored and the server
     * data. Null in release.
     */
    public static String ___FAKE_AD_DATA = null;
}
