package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Flurry analytics SDK (the SDK can't be had here). Nothing is sent anywhere:
 * each event is written to the Android log under the tag "FlurryAgent".
 */
public class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    /**
     * Returns nothing here; the library returns a FlurryEventRecordStatus.
     */
    public static void logEvent(String eventId) {
        Log.i(TAG, eventId);
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        Log.i(TAG, eventId + " " + parameters);
    }

    public static class Builder {

        /**
         * Starts the stand-in; it only logs that it did.
         */
        public void build(Context context, String apiKey) {
            Log.i(TAG, "started");
        }
    }
}
