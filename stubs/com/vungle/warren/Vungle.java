package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vungle.warren.error.VungleException;

/**
 * Stand-in for the Vungle SDK (the SDK can't be had here). Initialisation always fails, so the
 * SDK is never initialized and has no ad: every load and play reports an error. The consent given
 * is kept. Callbacks are posted to the main thread, as the SDK calls them later.
 */
public class Vungle {

    public enum Consent {
        OPTED_IN,
        OPTED_OUT
    }

    private static Consent consent;

    public static void init(String appId, Context context, final InitCallback callback, VungleSettings settings) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onError(new VungleException(VungleException.NO_SERVE));
            }
        });
    }

    public static boolean isInitialized() {
        return false;
    }

    public static boolean canPlayAd(String placementId) {
        return false;
    }

    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onError(placementId, new VungleException(VungleException.VUNGLE_NOT_INTIALIZED));
            }
        });
    }

    public static void playAd(final String placementId, AdConfig config, final PlayAdCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onError(placementId, new VungleException(VungleException.VUNGLE_NOT_INTIALIZED));
            }
        });
    }

    public static void updateConsentStatus(Consent status, String consentMessageVersion) {
        consent = status;
    }

    /**
     * Null until a status is given.
     */
    public static Consent getConsentStatus() {
        return consent;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
