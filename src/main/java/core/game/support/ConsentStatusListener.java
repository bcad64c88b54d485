/*
 * Called when a consent info update finishes. It reads the GDPR state from ConsentManager's
 * singleton, not from the call, and forwards the event through the application's fields.
 */
package core.game.support;

import app.consent.ConsentManager;

import com.brirelin.common.consent.IConsentUpdateStatusListener;
import com.brirelin.template.ASimpleApplication;

/**
 * Receives a finished consent info update: the ad manager gets the new GDPR state, and the
 * application's consent listener is told, or the update is kept pending until one is set.
 */
public class ConsentStatusListener implements IConsentUpdateStatusListener {

    public final ASimpleApplication application;

    public ConsentStatusListener(ASimpleApplication application) {
        this.application = application;
    }

    @Override
    public void consentStatusUpdated() {
        // The ad manager is updated first, whether or not a listener is set.
        application.getAdManager().setIsAffectedByGDPR(ConsentManager.getInstance().isAffectedByGDPR());
        if (application.consentUpdateListener != null) {
            application.consentUpdateListener.consentStatusUpdated();
        } else {
            // Nothing in this class clears this flag.
            application.consentStatusPending = true;
        }
    }
}
