/*
 * Data for a self-promo dialog on top of the common part fields. Every text comes as a map keyed
 * by locale plus one default string. getPackageId satisfies IPackgeable, so code can read the
 * promoted app without knowing the part type.
 */
package com.brirelin.common.ads.storage.v2;

import com.brirelin.common.ads.storage.data.IPackgeable;

import java.util.Map;

/**
 * Self-promo dialog: the promoted app, its install reward, and per locale its icon name, app name,
 * and the title and body used with a reward and without one (NR), each with a default. defaultLoc
 * names the locale whose icon is the fallback.
 */
public class AdSelfPromoDialogPart extends AdPart implements IPackgeable {
    public String packageId;
    public int reward;
    public Map<String, String> icon;
    /**
     * Unlike defaultName and the other defaults, this holds a locale key, not a text.
     */
    public String defaultLoc;
    /**
     * Read each map together with its default. For example, LocaleUtils.localize("de", nameLoc,
     * defaultName) returns defaultName when nameLoc is null or has no "de" entry.
     */
    public Map<String, String> nameLoc;
    public String defaultName;
    public Map<String, String> titleLoc;
    public String defaultTitle;
    public Map<String, String> bodyLoc;
    public String defaultBody;
    /**
     * Both title and body sets are always stored side by side, and nothing in this class picks
     * between them.
     */
    public Map<String, String> titleNR;
    public String defaultTitleNoReward;
    public Map<String, String> bodyNR;
    public String defaultBodyNoReward;

    @Override
    public String getPackageId() {
        return packageId;
    }

    public int getReward() {
        return reward;
    }

    public Map<String, String> getIcon() {
        return icon;
    }

    public String getDefaultLoc() {
        return defaultLoc;
    }

    public Map<String, String> getNameLoc() {
        return nameLoc;
    }

    public String getDefaultName() {
        return defaultName;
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

    public Map<String, String> getTitleNR() {
        return titleNR;
    }

    public String getDefaultTitleNoReward() {
        return defaultTitleNoReward;
    }

    public Map<String, String> getBodyNR() {
        return bodyNR;
    }

    public String getDefaultBodyNoReward() {
        return defaultBodyNoReward;
    }
}
