/*
 * Holds only the manager and reads interstitialDepth when it runs, not when it is posted, so a
 * depth change during the pause is used.
 */
package ad.manager;

/**
 * Posted by callInterstitial with the preload pause; starts the interstitial chain at the current
 * depth, as callInterstitial does at once when there is no pause.
 */
public class InterstitialDelayedShow implements Runnable {
    public final InterstitialManager adManager;

    public InterstitialDelayedShow(InterstitialManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void run() {
        adManager.loadInterstitialChain(null, adManager.interstitialDepth);
    }
}
