/*
 * A single process-wide sender held in a public static field, null until it is set.
 */
package com.brirelin.common.rest;

/**
 * Sends REST requests; one instance per process, set by the provider's initInstance.
 */
public abstract class RestProvider {

    public static RestProvider instance;

    public static RestProvider getInstance() {
        // Nothing is created lazily; this returns the field as it stands.
        return instance;
    }

    /**
     * @param callback may be null when the answer is not wanted
     */
    public abstract void callRestRequest(String url, RestCallback callback);
}
