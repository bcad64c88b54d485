/*
 * Passed to IConsentManager.updateStatus; getStatus can then be read for the refreshed value.
 */
package com.brirelin.common.consent;

/**
 * Told when a consent info update has succeeded.
 */
public interface IConsentUpdateStatusListener {

    void consentStatusUpdated();
}
