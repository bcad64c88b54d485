/*
 * Reacts to the Vungle SDK finishing initialization on behalf of an InterstitialManager. On
 * success it first syncs consent when GDPR applies, then, using the two flags fixed at
 * construction, marks the interstitial and/or rewarded slot for adType as initialized and starts
 * caching it. On error it reports Vungle unavailable only when the manager says a retry is
 * allowed.
 */
package ad.manager;

import com.brirelin.common.Constants.AD_TYPE;
import com.vungle.warren.InitCallback;
import com.vungle.warren.error.VungleException;

public class AdInitCallback implements InitCallback {
    public final InterstitialManager adManager;
    public final boolean showOnReady;
    public final AD_TYPE adType;
    public final boolean cacheOnReady;

    public AdInitCallback(InterstitialManager adManager, boolean showOnReady, AD_TYPE adType, boolean cacheOnReady) {
        this.adManager = adManager;
        this.showOnReady = showOnReady;
        this.adType = adType;
        this.cacheOnReady = cacheOnReady;
    }

    @Override
    public void onAutoCacheAdAvailable(final String id) {
    }

    @Override
    public void onSuccess() {
        if(adManager.isGdprApplicable()) {
            adManager.syncVungleConsent();
        }
        // The flags are independent, so one init can prepare both the interstitial and the
        // rewarded slot, or neither.
        if(showOnReady) {
            adManager.markInterstitialInited(adType);
            adManager.attemptInterstitialCache(adType);
        }
        if(cacheOnReady) {
            adManager.markRewardedInited(adType);
            adManager.attemptRewardedCache(adType);
        }
    }

    @Override
    public void onError(VungleException exception) {
        // Any exception from the manager is swallowed, so an init error never propagates back into
        // the SDK callback.
        try {
            if(!adManager.canRetryVungle(adType)) {
                return;
            }
            adManager.onVungleUnavailable();
        } catch (Exception ignored) {}
    }
}
