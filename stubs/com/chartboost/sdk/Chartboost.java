package com.chartboost.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Model.CBError;

/**
 * Stand-in for the Chartboost SDK (the SDK can't be had here). Starting it reports nothing, it
 * never has an ad cached, and every cache or show request reports "no ad found" to the delegate,
 * posted to the main thread as the SDK does. The consent given is kept.
 */
public class Chartboost {

    public enum CBPIDataUseConsent {
        UNKNOWN,
        NO_BEHAVIORAL,
        YES_BEHAVIORAL
    }

    private static ChartboostDelegate delegate;
    private static CBPIDataUseConsent consent = CBPIDataUseConsent.UNKNOWN;

    public static void startWithAppId(Context context, String appId, String appSignature) {
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void setShouldPrefetchVideoContent(boolean prefetch) {
    }

    public static void setAutoCacheAds(boolean autoCache) {
    }

    public static void setShouldRequestInterstitialsInFirstSession(boolean request) {
    }

    public static boolean hasInterstitial(String location) {
        return false;
    }

    public static boolean hasRewardedVideo(String location) {
        return false;
    }

    public static void cacheInterstitial(String location) {
        failInterstitial(location);
    }

    public static void showInterstitial(String location) {
        failInterstitial(location);
    }

    public static void cacheRewardedVideo(String location) {
        failRewardedVideo(location);
    }

    public static void showRewardedVideo(String location) {
        failRewardedVideo(location);
    }

    /**
     * No ad is ever on screen, so Back is never taken.
     */
    public static boolean onBackPressed() {
        return false;
    }

    public static void setPIDataUseConsent(Context context, CBPIDataUseConsent dataUseConsent) {
        consent = dataUseConsent;
    }

    public static CBPIDataUseConsent getPIDataUseConsent(Context context) {
        return consent;
    }

    private static void failInterstitial(final String location) {
        final ChartboostDelegate target = delegate;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    target.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
                }
            });
        }
    }

    private static void failRewardedVideo(final String location) {
        final ChartboostDelegate target = delegate;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    target.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
                }
            });
        }
    }
}
