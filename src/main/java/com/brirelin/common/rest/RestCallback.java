/*
 * Stage hooks of a single request, from preExecute through postExecute; a cancelled request is
 * reported through cancelExecute.
 */
package com.brirelin.common.rest;

/**
 * Callback of one REST request; preExecute and postExecute run on the main thread.
 */
public interface RestCallback {

    void preExecute();

    String inExecute();

    void cancelExecute();

    /**
     * @param response the body, or null when the request failed
     */
    void postExecute(String response);
}
