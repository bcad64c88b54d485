/*
 * Plain data for one pack. The four-argument constructor sets only the id, position, star
 * threshold and level count. It leaves the flags false, the version 0, and the strings and title
 * map null. LevelPacks finds packs by id, so every pack in a list needs a non-null id.
 */
package com.brirelin.template.zallavio.storage;

import java.util.Map;

/**
 * One level pack of the pack list.
 */
public class ZallaVio {

    /**
     * Key for LevelPacks lookups; getPack calls equals on it, so it must not be null there.
     */
    public String id;
    /**
     * 0-based position of the pack; the pack number shown is idx + 1.
     */
    public int idx;
    /**
     * Stars needed to open the pack.
     */
    public int starThreshold;
    /**
     * Number of levels in the pack; ZallaVioSD.isCompleted compares its finished count with a
     * count of this kind.
     */
    public int levelCount;
    public boolean underConstruction;
    public boolean embedded;
    public boolean terminate;
    public boolean deprecate;
    /**
     * Version from the pack list; it is matched against the version in the pack's levels file.
     */
    public int version;
    public String desc;
    /**
     * Title by locale.
     */
    public Map<String, String> title;
    public String icon;
    /**
     * Download size, as shown.
     */
    public String weight;

    public ZallaVio() {
    }

    public ZallaVio(String id, int idx, int starThreshold, int levelCount) {
        this.id = id;
        this.idx = idx;
        this.starThreshold = starThreshold;
        this.levelCount = levelCount;
    }

    public String getId() {
        return id;
    }

    public int getIdx() {
        return idx;
    }

    public int getStarThreshold() {
        return starThreshold;
    }

    public int getLevelCount() {
        return levelCount;
    }

    public boolean isUnderConstruction() {
        return underConstruction;
    }

    public boolean isEmbedded() {
        return embedded;
    }

    public boolean isTerminate() {
        return terminate;
    }

    public boolean isDeprecate() {
        return deprecate;
    }

    public int getVersion() {
        return version;
    }

    public String getDesc() {
        return desc;
    }

    public Map<String, String> getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getWeight() {
        return weight;
    }
}
