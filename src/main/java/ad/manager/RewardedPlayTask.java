/*
 * Tries to show the rewarded video described by an AdRewardedVideoPart, running checks in order:
 * ad type present, type allowed, rewarded slot initialized, then showRewarded. A missing type
 * closes the rewarded stat attempt as SITE with "er1", a refusal with the reason from isAllowed,
 * and a failed show with "uat". An uninitialized slot goes to onRewardedLoadFailed instead.
 */
package ad.manager;

import com.brirelin.common.Constants.AD_TYPE;
import com.brirelin.common.ads.storage.v2.AdRewardedVideoPart;
import com.brirelin.common.advar.mobile.SomeStringReason;

public class RewardedPlayTask implements Runnable {
    public final InterstitialManager adManager;
    public final AdRewardedVideoPart adPart;

    public RewardedPlayTask(InterstitialManager adManager, AdRewardedVideoPart adPart) {
        this.adManager = adManager;
        this.adPart = adPart;
    }

    @Override
    public void run() {
        try {
            AD_TYPE adType = adPart.getAdType();
            if (adType == null) {
                adManager.rewardedStatLogger.closed(AD_TYPE.SITE, "er1", null);
                return;
            }
            // The reason reported is whatever why holds after isAllowed, starting from "ncs".
            SomeStringReason why = new SomeStringReason("ncs");
            if (!adManager.isAllowed(adType, why)) {
                adManager.rewardedStatLogger.closed(AD_TYPE.SITE, why.getReason(), null);
                return;
            }
            if (!adManager.isInitedRewarded(adType)) {
                adManager.onRewardedLoadFailed(adType);
                return;
            }
            boolean showed = adManager.showRewarded(adType, adPart.getSubTypeId());
            if (!showed) {
                adManager.rewardedStatLogger.closed(AD_TYPE.SITE, "uat", null);
            }
        } catch (Throwable e) {
            adManager.rewardedStatLogger.closed(AD_TYPE.SITE, "ex1", null);
        }
    }
}
