/*
 * Consent results come back through listeners: IConsentFormListener for the form, and
 * IConsentUpdateStatusListener for a refresh requested through updateStatus.
 */
package com.brirelin.common.consent;

/**
 * Consent state and form, independent of the consent library. A is the host that shows the form.
 */
public interface IConsentManager<A> {

    enum ConsentStatus {
        OPT_IN,
        OPT_OUT,
        UNKNOWN
    }

    void callConsentForm(IConsentFormListener listener, A host);

    void updateStatus(IConsentUpdateStatusListener listener);

    ConsentStatus getStatus();

    boolean shouldBeAbleToChangeConsent();

    void setStatus(ConsentStatus consentStatus);

    boolean needInitialConsent();

    boolean isAffectedByGDPR();
}
