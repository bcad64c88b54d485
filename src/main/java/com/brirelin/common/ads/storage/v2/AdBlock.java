/*
 * Holds one placement's probability and parts and answers lookups over the parts: the first
 * matching part, or all parts of a type filtered by id, weight and device SDK. Both lookups return
 * null instead of an empty list when parts was never set, which AdBlockDeserializer leaves so when
 * the JSON has no parts.
 */
package com.brirelin.common.ads.storage.v2;

import com.brirelin.common.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad parts of one placement. probability is the percent of requests that try a part at all
 * (100 when the JSON leaves it out).
 */
public class AdBlock {
    public int probability = 100;
    public List<AdPart> parts;

    public int getProbability() {
        return probability;
    }

    public List<AdPart> getParts() {
        return parts;
    }

    /**
     * First part of the type; a non-null adSdkType must match the part's adSdkType.
     */
    public AdPart findAdPart(Constants.AD_TYPE adType, String adSdkType, boolean supportedSdkOnly) {
        if (parts == null) {
            return null;
        }
        for (AdPart part : parts) {
            // adSdkType is read straight from the part's field; with supportedSdkOnly false, the
            // SDK range is not checked.
            if (part.getAdType() == adType && (adSdkType == null || adSdkType.equals(part.adSdkType))
                    && (!supportedSdkOnly || isSupportedSdk(part))) {
                return part;
            }
        }
        return null;
    }

    /**
     * Parts of the type, leaving out the one with excludeId and those whose weight is below
     * numberToSkip (1 leaves out the switched-off parts of weight 0).
     */
    public List<AdPart> findAdParts(Constants.AD_TYPE adType, String excludeId, int numberToSkip, boolean supportedSdkOnly) {
        if (parts == null) {
            return null;
        }
        List<AdPart> found = new ArrayList<>();
        for (AdPart part : parts) {
            // Example: for weights 0, 3 and 5, numberToSkip 1 keeps the 3 and 5 parts, and
            // numberToSkip 0 keeps all three.
            if (part.getAdType() == adType && (excludeId == null || !excludeId.equals(part.getId()))
                    && part.getWeight() >= numberToSkip && (!supportedSdkOnly || isSupportedSdk(part))) {
                found.add(part);
            }
        }
        return found;
    }

    /**
     * True when the device SDK lies in the part's range (0 = no bound).
     */
    public static boolean isSupportedSdk(AdPart part) {
        int sdkInt = android.os.Build.VERSION.SDK_INT;
        // Example: minSdk 16 and maxSdk 0 on SDK 21 is supported; maxSdk 19 would exclude it.
        return (part.getMinSdk() <= 0 || sdkInt >= part.getMinSdk()) && (part.getMaxSdk() <= 0 || sdkInt <= part.getMaxSdk());
    }
}
