/*
 * Runs a fixed chain of checks against the InterstitialManager before a show. Every refusal or
 * failure, including any Throwable, ends in one statLogger.closed call with a short reason code
 * instead of propagating.
 */
package ad.manager;

import com.brirelin.common.Constants.AD_TYPE;
import com.brirelin.common.ads.storage.v2.AdPart;
import com.brirelin.common.advar.mobile.SomeStringReason;

/**
 * Shows the interstitial of one network part on the UI thread. It does nothing once the manager
 * is destroyed. A refused show is reported as a SITE close with the reason from
 * canShowInterstitial; an uninited type goes to onInterstitialLoadFailed.
 */
public class AddInterstitialTask implements Runnable {
    public final InterstitialManager adManager;
    public final AdPart adPart;

    public AddInterstitialTask(InterstitialManager adManager, AdPart adPart) {
        this.adManager = adManager;
        this.adPart = adPart;
    }

    @Override
    public void run() {
        // Both flags are read before any work, so a task posted before destroy or disable does
        // nothing and logs nothing.
        if (adManager.destroyed || !adManager.interstitialEnabled) {
            return;
        }
        try {
            AD_TYPE adType = adPart.getAdType();
            if (adType == null) {
                adManager.statLogger.closed(AD_TYPE.SITE, "er1", null);
                return;
            }
            // The reason logged on a refusal is whatever why holds after the call: "ncs" unless
            // canShowInterstitial changed it.
            SomeStringReason why = new SomeStringReason("ncs");
            if (!adManager.canShowInterstitial(adType, why, false)) {
                adManager.statLogger.closed(AD_TYPE.SITE, why.getReason(), null);
                return;
            }
            // This check comes after the permission check, so an uninited type is reported as a
            // load failure only when showing is allowed.
            if (!adManager.isInited(adType)) {
                adManager.onInterstitialLoadFailed(adType);
                return;
            }
            if (!adManager.showInterstitial(adType, adPart.getSubTypeId())) {
                adManager.statLogger.closed(AD_TYPE.SITE, "uat", null);
            }
        } catch (Throwable e) {
            // Any Throwable from the steps above is swallowed and logged as "ex1", so run never
            // throws to its caller.
            adManager.statLogger.closed(AD_TYPE.SITE, "ex1", null);
        }
    }
}
