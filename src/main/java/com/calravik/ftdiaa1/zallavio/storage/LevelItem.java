/*
 * Holds one difference's mark position, mark type and tap zones, plus two runtime values that init
 * sets together. Level reads found through isFound to count progress.
 */
package com.calravik.ftdiaa1.zallavio.storage;

import java.util.List;

/**
 * One difference of a level: where its mark goes (level image pixels), which mark it uses and the
 * zones a tap finds it in. idx and found are runtime state, set by init and never saved with the
 * level.
 */
public class LevelItem {

    public float x;
    public float y;
    public int markType;
    public List<LevelItemZone> zones;

    /**
     * transient keeps these out of serialization, so after loading they are 0 and false until init
     * runs.
     */
    public transient int idx;
    public transient boolean found;

    /**
     * idx is the item's position in the level's item list, the index LevelSD keeps.
     */
    public void init(int idx, boolean found) {
        this.idx = idx;
        this.found = found;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getMarkType() {
        return markType;
    }

    public List<LevelItemZone> getZones() {
        return zones;
    }

    public int getIdx() {
        return idx;
    }

    public boolean isFound() {
        return found;
    }

    /**
     * Changes only this in-memory flag; nothing in this class records it anywhere else.
     */
    public void setFound(boolean found) {
        this.found = found;
    }
}
