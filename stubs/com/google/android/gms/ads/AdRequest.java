package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * Stand-in for the Google Mobile Ads request (the SDK can't be had here). The stand-in ads make
 * no request, so a request carries nothing.
 */
public class AdRequest {
    /**
     * The error code the stand-in ads report for every load.
     */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        /**
         * The extras (e.g. the "npa" flag) would go to the ad network; there is none here.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
