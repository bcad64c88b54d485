package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads banner size (the SDK can't be had here). No banner is ever
 * filled, so the size is only a name.
 */
public final class AdSize {
    /**
     * The standard banner (320x50 dp).
     */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
