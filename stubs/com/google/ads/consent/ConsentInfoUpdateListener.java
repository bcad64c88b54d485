package com.google.ads.consent;

/**
 * Stand-in for the Google consent SDK's update listener (the SDK can't be had here). The
 * stand-in answers every request with onConsentInfoUpdated and the status it keeps.
 */
public interface ConsentInfoUpdateListener {

    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String reason);
}
