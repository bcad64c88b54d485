/*
 * Runnable that shows the controller's self-promo dialog for the given ad; the ad must be an
 * AdSelfPromoDialogPart for the cast to pass.
 */
package ad.manager;

import com.brirelin.common.ads.storage.v2.AdPart;
import com.brirelin.common.ads.storage.v2.AdSelfPromoDialogPart;

import logging.ErrorLogger;

public class EndPackPromoRunnable implements Runnable {
        public final SelfPromoController owner;
        public final AdPart ad;

        public EndPackPromoRunnable(SelfPromoController owner, AdPart ad) {
            this.owner = owner;
            this.ad = ad;
        }

        @Override
        public void run() {
            try {
                owner.showSelfPromoDialog((AdSelfPromoDialogPart)ad);
            } catch (Throwable t) {
                ErrorLogger.log("tryToInstallEndPackPromo t:", t, "promo_ads_old", t);
            }
        }
    }
