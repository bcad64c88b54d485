/*
 * Plain holder with getters and no logic; AdBlock.isSupportedSdk applies the same rule of 0
 * meaning no bound to ad parts.
 */
package com.brirelin.common.ads.storage.v2;

/**
 * App key of one ad network (key2 is the second key some networks need, e.g. a signature), with
 * the device SDK range it applies to (0 = no bound).
 */
public class AdAppKey {
    public String key;
    public String key2;
    public int minSdk;
    public int maxSdk;

    public String getKey() {
        return key;
    }

    public String getKey2() {
        return key2;
    }

    public int getMinSdk() {
        return minSdk;
    }

    public int getMaxSdk() {
        return maxSdk;
    }
}
