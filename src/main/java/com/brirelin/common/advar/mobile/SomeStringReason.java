/*
 * Mutable out parameter. The caller creates it, passes it to a check such as
 * IAdManagerHelper.limit or IAdManager.choseAd, and reads getReason afterwards.
 */
package com.brirelin.common.advar.mobile;

/**
 * Holder that a check fills with the short code of why it failed.
 */
public class SomeStringReason {
    public String reason;

    public SomeStringReason(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
