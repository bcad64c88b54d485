package com.google.ads.consent;

/**
 * Stand-in for the Google consent SDK's consent status (the SDK can't be had here).
 */
public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
