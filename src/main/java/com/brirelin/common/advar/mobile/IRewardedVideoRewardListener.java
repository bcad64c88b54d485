/*
 * Registered through IInterstitialManager.asRrewardedVideoManager together with the rewarded
 * placement, which comes back as where.
 */
package com.brirelin.common.advar.mobile;

import com.brirelin.common.Constants;

/**
 * Told when a rewarded video ends in a reward: the part's reward (-1 when unknown) and the
 * attempt id given to callRewardedVideo.
 */
public interface IRewardedVideoRewardListener {
    void handleRewardedVideoReward(Constants.AD_WHERE where, Constants.AD_TYPE adType, int reward, boolean success, int attemptId);
}
