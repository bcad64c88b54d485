/*
 * Neither rule is enforced here: any locType string is stored as given, and locs may be null.
 */
package com.brirelin.common.ads.storage.v2;

import java.util.List;

/**
 * Locale rule of an ad part: locType "in" keeps the part only for the listed locales, "out" drops
 * it for them. Locales are lower case.
 */
public class AdPartLoc {
    public String locType;
    public List<String> locs;

    public String getLocType() {
        return locType;
    }

    public List<String> getLocs() {
        return locs;
    }
}
