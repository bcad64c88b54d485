/*
 * Told, with the network type, when a rewarded video begins and when it ends. It is set through
 * asRrewardedVideoManager.
 */
package com.brirelin.common.advar.mobile;

import com.brirelin.common.Constants;

public interface IRewardedVideoStartStopListener {
    void rewardedVideoStarted(Constants.AD_TYPE adType);

    void rewardedVideoStopped(Constants.AD_TYPE adType);
}
