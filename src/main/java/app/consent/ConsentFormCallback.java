/*
 * Relays the Google consent form's lifecycle callbacks to an app-level IConsentFormListener,
 * logging each one. When the form reports it has loaded, the listener is told first and then the
 * form that ConsentManager.callConsentForm stored in the manager is shown, so showing always
 * follows loading. On close, Google's status is converted with ConsentManager.toManagerStatus
 * before it is passed on. With a null listener the events are only logged.
 */
package app.consent;

import android.util.Log;

import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.brirelin.common.consent.IConsentFormListener;

public class ConsentFormCallback extends ConsentFormListener {

    /**
     * Read in onConsentFormLoaded for its consentForm field, which callConsentForm assigns just
     * before calling load().
     */
    public final ConsentManager consentManager;
    public final IConsentFormListener listener;

    public ConsentFormCallback(ConsentManager consentManager, IConsentFormListener listener) {
        super();

        this.consentManager = consentManager;
        this.listener = listener;
    }

    @Override
    public void onConsentFormLoaded() {
        Log.e("varrav_tmplt_2z", "ConsentForm onConsentFormLoaded");
        if (listener != null) {
            listener.onConsentFormLoaded();
        }

        // Placed after the listener call so the listener learns of the load even if show() throws;
        // the exception is logged and not rethrown to the SDK.
        try {
            consentManager.consentForm.show();

        } catch (Exception e) {
            Log.e("varrav_tmplt_2z", "err in callConsentForm form.show() e:" + e);
            e.printStackTrace();
        }
    }

    @Override
    public void onConsentFormOpened() {
        Log.e("varrav_tmplt_2z", "ConsentForm onConsentFormOpened");
        if (listener != null) {
            listener.onConsentFormOpened();
        }
    }

    @Override
    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
        Log.e("varrav_tmplt_2z", "ConsentForm onConsentFormClosed consentStatus: " + consentStatus + " userPrefersAdFree: " + userPrefersAdFree);
        if (listener != null) {
            // For example PERSONALIZED reaches the listener as OPT_IN, NON_PERSONALIZED as
            // OPT_OUT, and a null status stays null.
            listener.onConsentFormClosed(ConsentManager.toManagerStatus(consentStatus), userPrefersAdFree);
        }
    }

    @Override
    public void onConsentFormError(String s) {
        Log.e("varrav_tmplt_2z", "ConsentForm onConsentFormError errorDescription: " + s);
        if (listener != null) {
            listener.onConsentFormError(s);
        }
    }
}
