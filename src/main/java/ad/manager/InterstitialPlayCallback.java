/*
 * Forwards Vungle playback events for one interstitial ad type to InterstitialManager. Start
 * notifies the manager. The single-argument end closes any open stat attempt under this ad type,
 * reports the stop and requests the next cache. Errors go to handleVungleException and count as
 * load failures while the type is pending. Click, reward and the three-argument end do nothing.
 */
package ad.manager;

import com.brirelin.common.Constants.AD_TYPE;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.error.VungleException;

public class InterstitialPlayCallback implements PlayAdCallback {
    public final InterstitialManager adManager;
    public final AD_TYPE adType;

    public InterstitialPlayCallback(InterstitialManager adManager, AD_TYPE adType) {
        this.adManager = adManager;
        this.adType = adType;
    }

    @Override
    public void onAdEnd(String placementId) {
        // closed is called only when an attempt is open, since closing with none open would record
        // a fail under "null".
        if (adManager.statLogger.getAttemptVendor() != null) {
            adManager.statLogger.closed(adType, null, null);
        }
        adManager.onInterstitialStopped(adType);
        // The next cache is requested right after the stop is reported, so the slot is refilled
        // for the following show.
        adManager.attemptInterstitialCache(adType);
    }

    @Override
    public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {
    }

    @Override
    public void onAdStart(String id) {
        adManager.onInterstitialStarted(adType);
    }

    @Override
    public void onAdClick(String id) {

    }

    @Override
    public void onAdRewarded(String id) {
    }

    @Override
    public void onAdLeftApplication(String id) {
    }

    @Override
    public void onError(final String id, final VungleException exception) {
        adManager.handleVungleException(exception);
        // A load failure is reported only while this type is still pending; otherwise only
        // handleVungleException sees the error.
        if (adManager.isPendingInterstitial(adType)) {
            adManager.onInterstitialLoadFailed(adType);
        }
    }
}
