/*
 * Runnable form of destroyBannerAd on the banner manager, passing along the forceRefresh flag
 * given at construction.
 */
package ad.manager;

public class BannerRefreshTask implements Runnable {

    public final BannerManager manager;
    public final boolean forceRefresh;

    public BannerRefreshTask(BannerManager manager, boolean forceRefresh) {
        this.manager = manager;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void run() {
        manager.destroyBannerAd(forceRefresh);
    }
}
