/*
 * Plain data for one weighted ad choice. Every field is public and mutable and is set directly by
 * whatever reads the configuration. Each getter returns its field as is, with no default and no
 * check.
 */
package com.brirelin.common.ads.storage.v2;

import com.brirelin.common.Constants;

/**
 * One ad choice of a block: the network (adType), its ad id, its weight in the random pick, an
 * optional locale rule and device SDK range (0 = no bound), and network-specific values: subTypeId
 * (an AD_PART_SUBTYPE id), adSdkType and param1.
 */
public class AdPart {
    public Constants.AD_TYPE adType;
    public String subTypeId;
    public String id;
    public int weight;
    public AdPartLoc loc;
    public int minSdk;
    public int maxSdk;
    public String param1;
    public String adSdkType;

    /**
     * Leaves every field at its Java default (null or 0), so minSdk and maxSdk start out as no
     * bound; the fields are then set one by one.
     */
    public AdPart() {
    }

    /**
     * minSdk and maxSdk are not parameters here, so a part built this way keeps 0 for both, which
     * means no SDK limit.
     */
    public AdPart(Constants.AD_TYPE adType, String subTypeId, String id, int weight, AdPartLoc loc, String param1, String adSdkType) {
        this.adType = adType;
        this.subTypeId = subTypeId;
        this.id = id;
        this.weight = weight;
        this.loc = loc;
        this.param1 = param1;
        this.adSdkType = adSdkType;
    }

    public Constants.AD_TYPE getAdType() {
        return adType;
    }

    public String getSubTypeId() {
        return subTypeId;
    }

    public String getId() {
        return id;
    }

    public int getWeight() {
        return weight;
    }

    public AdPartLoc getLoc() {
        return loc;
    }

    public int getMinSdk() {
        return minSdk;
    }

    public int getMaxSdk() {
        return maxSdk;
    }

    public String getParam1() {
        return param1;
    }
}
