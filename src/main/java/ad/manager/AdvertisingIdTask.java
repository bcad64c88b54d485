/*
 * Fetches the Google advertising id, stores its SHA-1 hash on the manager, and calls
 * statNewInstall when forceRefresh is set. getAdvertisingIdInfo blocks and must not run on the
 * main thread.
 */
package ad.manager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.brirelin.common.utils.CommonUtils;

public class AdvertisingIdTask implements Runnable {

    public final AdVarManager adManager;
    public final boolean forceRefresh;

    public AdvertisingIdTask(AdVarManager adManager, boolean forceRefresh) {
        this.adManager = adManager;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void run() {
        try {
            // The counter is increased before the lookup, so failed lookups are counted as
            // attempts too.
            adManager.advertiseIdAttempts++;
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(adManager.context);
            if (adInfo != null) {
                adManager.advertiseId = CommonUtils.SHA1(adInfo.getId());
            }
        } catch (Exception e) {
            // the advertising id stays unset
        }
        // statNewInstall runs whether or not an id was obtained.
        if (forceRefresh) {
            adManager.statNewInstall();
        }
    }
}
