/*
 * Told, with the network type, when an interstitial begins and when it ends.
 */
package com.brirelin.common.advar.mobile;

import com.brirelin.common.Constants;

public interface IInterstitialStartStopListener {
    void interstitialStarted(Constants.AD_TYPE adType);

    void interstitialStopped(Constants.AD_TYPE adType);
}
