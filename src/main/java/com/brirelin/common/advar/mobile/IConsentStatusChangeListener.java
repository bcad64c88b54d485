/*
 * Registered through IAdManager.addConsentStatusChangeListener and given the new isAffectedByGDPR
 * value.
 */
package com.brirelin.common.advar.mobile;

/**
 * Told when the ad manager's GDPR state changes.
 */
public interface IConsentStatusChangeListener {
    void changeAffectedByGDPR(boolean affectedByGDPR);
}
