/*
 * Forwards Vungle playback events for one rewarded ad type to InterstitialManager, in the same way
 * as InterstitialPlayCallback but through rewardedStatLogger and the rewarded methods.
 * onAdRewarded also reports the reward for this ad type.
 */
package ad.manager;

import com.brirelin.common.Constants.AD_TYPE;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.error.VungleException;

public class RewardedPlayCallback implements PlayAdCallback {
    public final InterstitialManager adManager;
    public final AD_TYPE adType;

    public RewardedPlayCallback(InterstitialManager adManager, AD_TYPE adType) {
        this.adManager = adManager;
        this.adType = adType;
    }

    @Override
    public void onAdEnd(String placementId) {
        // Closing only when an attempt is open avoids recording a fail under "null".
        if (adManager.rewardedStatLogger.getAttemptVendor() != null) {
            adManager.rewardedStatLogger.closed(adType, null, null);
        }
        adManager.onRewardedStopped(adType);
        // The next rewarded cache is requested right after the stop is reported.
        adManager.attemptRewardedCache(adType);
    }

    @Override
    public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {
    }

    @Override
    public void onAdStart(String id) {
        adManager.onRewardedStarted(adType);
    }

    @Override
    public void onAdClick(String id) {

    }

    @Override
    public void onAdRewarded(String id) {
        adManager.notifyRewardedReward(adType,true);
    }

    @Override
    public void onAdLeftApplication(String id) {
    }

    @Override
    public void onError(final String id, final VungleException exception) {
        adManager.handleVungleException(exception);
        // A load failure is reported only while this rewarded type is still pending.
        if (adManager.isPendingRewarded(adType)) {
            adManager.onRewardedLoadFailed(adType);
        }
    }
}
