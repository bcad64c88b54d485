package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

/**
 * Stand-in for the Google Play services advertising-id client (not available here). There is no
 * Play services to ask, so every lookup fails and the caller keeps no advertising id.
 */
public class AdvertisingIdClient {

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        // No main-thread check here; the library throws IllegalStateException there.
        throw new IOException("Play services unavailable");
    }

    public static final class Info {
        private final String id;

        private Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
