/*
 * Carries the fetched offers onto the main thread, where they are stored on the application before
 * pending awards are granted. The list reference is handed over as is, not copied.
 */
package b.g.a;

import b.g.a.b.PromoInfo;

import com.bravaren.template.TemplateApplication;

import java.util.List;

/**
 * Runs on the main thread once OffersFetcher has built the offers: installs them and pays the
 * rewards of offers installed since (its toast needs the main thread).
 */
public class OffersReadyRunnable implements Runnable {
    public final TemplateApplication application;
    public final List<PromoInfo> offers;

    public OffersReadyRunnable(TemplateApplication application, List<PromoInfo> offers) {
        this.application = application;
        this.offers = offers;
    }

    @Override
    public void run() {
        application.installOffers = offers;
        // Runs after installOffers has been assigned, so it executes with the new list already in
        // place.
        TemplateApplication.grantPendingAwards(application);
    }
}
