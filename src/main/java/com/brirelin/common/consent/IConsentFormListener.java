/*
 * Follows one showing of the consent form: it loads, opens, then closes with the chosen status and
 * the ad-free wish, or ends in an error text.
 */
package com.brirelin.common.consent;

public interface IConsentFormListener {

    void onConsentFormLoaded();

    void onConsentFormOpened();

    void onConsentFormClosed(IConsentManager.ConsentStatus consentStatus, Boolean userPrefersAdFree);

    void onConsentFormError(String errorDescription);
}
