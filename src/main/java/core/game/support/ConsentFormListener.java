/*
 * Follows the consent form's lifecycle through ConsentManager's singleton: opening the form sets
 * consentFormShowing, and closing it or an error clears the flag. Only a close passes the
 * singleton's GDPR state on to the application's ad manager.
 */
package core.game.support;

import app.consent.ConsentManager;

import com.brirelin.common.consent.IConsentFormListener;
import com.brirelin.common.consent.IConsentManager;
import com.brirelin.template.ASimpleApplication;

/**
 * Marks the consent form as showing while it is open, so no consent info update starts meanwhile,
 * and gives the ad manager the GDPR state chosen in the form.
 */
public class ConsentFormListener implements IConsentFormListener {

    public final ASimpleApplication application;

    public ConsentFormListener(ASimpleApplication application) {
        this.application = application;
    }

    @Override
    public void onConsentFormLoaded() {
    }

    @Override
    public void onConsentFormOpened() {
        // The flag lives on the shared singleton, so all other code reads the same value.
        ConsentManager.getInstance().consentFormShowing = true;
    }

    @Override
    public void onConsentFormClosed(IConsentManager.ConsentStatus consentStatus, Boolean userPrefersAdFree) {
        ConsentManager.getInstance().consentFormShowing = false;
        application.getAdManager().setIsAffectedByGDPR(ConsentManager.getInstance().isAffectedByGDPR());
    }

    @Override
    public void onConsentFormError(String errorDescription) {
        // Clears the flag like a close does, so a failed form does not leave it set. The ad
        // manager's GDPR state stays as it was.
        ConsentManager.getInstance().consentFormShowing = false;
    }
}
