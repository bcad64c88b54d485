/*
 * Connects Vungle load results to the InterstitialManager. Successful loads are ignored, and every
 * error is passed to handleVungleException whatever is pending.
 */
package ad.manager;

import com.brirelin.common.Constants.AD_TYPE;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.error.VungleException;

/**
 * Vungle load callback for interstitials. A load error goes to handleVungleException and, while
 * Vungle is the pending interstitial, counts as a load failure.
 */
public class InterstitialVungleLoadListener implements LoadAdCallback {
    public final InterstitialManager adManager;

    public InterstitialVungleLoadListener(InterstitialManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void onAdLoad(String id) {
    }

    @Override
    public void onError(String id, VungleException exception) {
        adManager.handleVungleException(exception);
        // An error while another type is pending, or none, is only handled and is not counted as a
        // failure.
        if (adManager.isPendingInterstitial(AD_TYPE.VUNGLE)) {
            adManager.onInterstitialLoadFailed(AD_TYPE.VUNGLE);
        }
    }
}
