package com.vungle.warren.error;

/**
 * Stand-in for the Vungle SDK's error (the SDK can't be had here). The stand-in SDK reports only
 * the two codes below.
 */
public class VungleException extends Exception {
    /**
     * No ad to serve; the stand-in's init ends with it.
     */
    public static final int NO_SERVE = 1;
    /**
     * The SDK is not initialized; loads and plays end with it, since init never succeeds.
     */
    public static final int VUNGLE_NOT_INTIALIZED = 9;

    private final int code;

    public VungleException(int code) {
        super("Vungle error " + code);
        this.code = code;
    }

    public int getExceptionCode() {
        return code;
    }
}
