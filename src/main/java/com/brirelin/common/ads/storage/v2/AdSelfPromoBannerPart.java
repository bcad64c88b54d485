/*
 * Data for a self-promo banner on top of the common part fields. getPackageId satisfies
 * IPackgeable, so code can read the promoted app without knowing the part type.
 */
package com.brirelin.common.ads.storage.v2;

import com.brirelin.common.ads.storage.data.IPackgeable;

import java.util.Map;

/**
 * Self-promo banner: the promoted app, its install reward and the banner image name per locale
 * (port for phones, portPc for the pc variant; defaultLoc names the fallback locale).
 */
public class AdSelfPromoBannerPart extends AdPart implements IPackgeable {
    public String packageId;
    public int reward;
    /**
     * Keys are locales in the form LocaleUtils.getLocale returns them, e.g. "en".
     */
    public Map<String, String> port;
    public Map<String, String> portPc;
    public String defaultLoc;

    @Override
    public String getPackageId() {
        return packageId;
    }

    public int getReward() {
        return reward;
    }

    public Map<String, String> getPort() {
        return port;
    }

    public Map<String, String> getPortPc() {
        return portPc;
    }

    public String getDefaultLoc() {
        return defaultLoc;
    }
}
