/*
 * Data for one apps-for-coins entry on top of the common part fields. getPackageId satisfies
 * IPackgeable, so code can read the promoted app of any part type.
 */
package com.brirelin.common.ads.storage.v2;

import com.brirelin.common.ads.storage.data.IPackgeable;

import java.util.Map;

/**
 * Entry of the apps-for-coins list: the promoted app, its install reward, and title and body per
 * locale with their defaults.
 */
public class AdSelfPromoListPart extends AdPart implements IPackgeable {
    public String packageId;
    public int reward;
    /**
     * Read titleLoc and bodyLoc as pairs with their defaults, e.g. through LocaleUtils.localize,
     * which returns the default when the locale has no entry.
     */
    public Map<String, String> titleLoc;
    public String defaultTitle;
    public Map<String, String> bodyLoc;
    public String defaultBody;

    @Override
    public String getPackageId() {
        return packageId;
    }

    public int getReward() {
        return reward;
    }

    public Map<String, String> getTitleLoc() {
        return titleLoc;
    }

    public String getDefaultTitle() {
        return defaultTitle;
    }

    public Map<String, String> getBodyLoc() {
        return bodyLoc;
    }

    public String getDefaultBody() {
        return defaultBody;
    }
}
