package com.google.ads.consent;

/**
 * Stand-in for the Google consent SDK's form listener (the SDK can't be had here). The stand-in
 * form only ever calls onConsentFormError.
 */
public abstract class ConsentFormListener {

    public void onConsentFormLoaded() {
    }

    public void onConsentFormOpened() {
    }

    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }

    public void onConsentFormError(String reason) {
    }
}
