/*
 * Receives the outcome of the consent info request started by ConsentManager.updateStatus and
 * writes it back into that manager's flags. Success marks the info ready, clears the in-progress
 * flag, then calls the listener. Failure only clears the in-progress flag, so the listener is not
 * called and consentInfoReady keeps its earlier value.
 */
package app.consent;

import android.util.Log;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentStatus;
import com.brirelin.common.consent.IConsentUpdateStatusListener;

public class ConsentInfoListener implements ConsentInfoUpdateListener {

    public final ConsentManager consentManager;
    public final IConsentUpdateStatusListener listener;

    public ConsentInfoListener(ConsentManager consentManager, IConsentUpdateStatusListener listener) {
        this.consentManager = consentManager;
        this.listener = listener;
    }

    @Override
    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
        Log.e("varrav_tmplt_2z", "onConsentInfoUpdated consentStatus: " + consentStatus + " needInitialConsent:" + consentManager.needInitialConsent());
        consentManager.consentInfoReady = true;
        consentManager.consentStatusUpdating = false;
        // There is no null check here, so updateStatus must be given a non-null listener.
        listener.consentStatusUpdated();
    }

    @Override
    public void onFailedToUpdateConsentInfo(String errorDescription) {
        Log.e("varrav_tmplt_2z", "onFailedToUpdateConsentInfo errorDescription: " + errorDescription);
        consentManager.consentStatusUpdating = false;
    }


}
