/*
 * Rewarded twin of the interstitial Vungle listener: onAdLoad does nothing, and every error
 * reaches handleVungleException before the pending check.
 */
package ad.manager;

import com.brirelin.common.Constants.AD_TYPE;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.error.VungleException;

/**
 * Vungle load callback for rewarded videos. A load error goes to handleVungleException and, while
 * Vungle is the pending rewarded video, counts as a load failure.
 */
public class RewardedVungleLoadListener implements LoadAdCallback {
    public final InterstitialManager adManager;

    public RewardedVungleLoadListener(InterstitialManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void onAdLoad(String id) {
    }

    @Override
    public void onError(String id, VungleException exception) {
        adManager.handleVungleException(exception);
        // When another type or no rewarded video is pending, the error is handled but not reported
        // as a load failure.
        if (adManager.isPendingRewarded(AD_TYPE.VUNGLE)) {
            adManager.onRewardedLoadFailed(AD_TYPE.VUNGLE);
        }
    }
}
