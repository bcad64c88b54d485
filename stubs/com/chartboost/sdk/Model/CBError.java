package com.chartboost.sdk.Model;

/**
 * Stand-in for the Chartboost SDK's errors (the SDK can't be had here). The stand-in SDK reports
 * only "no ad found".
 */
public final class CBError {

    public enum CBImpressionError {
        NO_AD_FOUND
    }

    private CBError() {
    }
}
