/*
 * One object can hold both roles, each with its own placement, stats logger and start/stop
 * listener, and the isAs methods report which roles were set. As an IAdVarListener and an
 * IAdTypeInitChecker, it receives new ad data and answers choseAd about which networks are ready.
 * The activity lifecycle calls are forwarded to it.
 */
package com.brirelin.common.advar.mobile;

import com.brirelin.common.Constants;

/**
 * Shows interstitials and rewarded videos for one screen. After construction, asInterstitialManager
 * and/or asRrewardedVideoManager choose the roles, then init starts the ad networks.
 */
public interface IInterstitialManager extends IAdVarListener, IAdTypeInitChecker {
    void asInterstitialManager(Constants.AD_WHERE interstitialWhere, IAdVarStatLogger statLogger, IInterstitialStartStopListener listener);

    void asRrewardedVideoManager(Constants.AD_WHERE rewardedWhere, IRewardedVideoRewardListener rewardListener, IAdVarStatLogger statLogger, IRewardedVideoStartStopListener listener);

    void init();

    boolean isAsInterstitialManager();

    boolean isAsRewardedManager();

    void callInterstitial();

    /**
     * attemptId comes back unchanged in IRewardedVideoRewardListener.handleRewardedVideoReward, so
     * the caller can match a reward to this call.
     */
    void callRewardedVideo(int attemptId);

    Constants.AD_TYPE getLastInterstitialAdType();

    int getMaxReward();

    int getMinReward();

    boolean hasSomethingToShow();

    boolean hasSomethingToShowRewarded();

    boolean isInited(Constants.AD_TYPE adType);

    boolean isInitedRewarded(Constants.AD_TYPE adType);

    boolean isInited();

    boolean isReadyToShow();

    boolean isReadyToShowRewarded();

    void onPause();

    void onResume();

    void onStart();

    void onStop();

    void tryToPreload();

    boolean onBackPressedOnUiThread();

    void onDestroy();

    void stopShowAdInGameplay();
}
