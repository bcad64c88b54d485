package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads listener of an interstitial (the SDK can't be had here).
 * With the stand-in only onAdFailedToLoad is ever called.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
