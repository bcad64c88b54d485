/*
 * Counts finished levels by scanning the saved list, and passes the whole list to a
 * LevelStorageHolder to get the progress ratio. An index past the end of the list has no saved
 * state yet, so getLevelSD falls back to the default the caller gives.
 */
package com.brirelin.template.zallavio.storage;

import app.zallavio.ui.LevelStorageHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved progress of one pack: the saved state of each level, in level order.
 */
public class ZallaVioSD<LSD extends ILevelSD> {

    public List<LSD> levels = new ArrayList<LSD>();

    public ZallaVioSD() {
    }

    /**
     * The saved state of the level at idx, or def when none is saved.
     */
    public LSD getLevelSD(int idx, LSD def) {
        // Example: with two saved states, idx 1 returns the second one and idx 2 returns def.
        if (idx < levels.size()) {
            return levels.get(idx);
        }
        return def;
    }

    /**
     * Appends at the end, so saved states must be added in level order for the indexes to match
     * the levels.
     */
    public void addLevelSD(LSD levelSD) {
        levels.add(levelSD);
    }

    public int getFinnishedCount() {
        int count = 0;
        for (LSD levelSD : levels) {
            if (levelSD.isFinnished()) {
                count++;
            }
        }
        return count;
    }

    /**
     * True once at least levelCount levels are finished.
     */
    public boolean isCompleted(int levelCount) {
        // Example: levelCount 3 with 2 finished gives false, and 3 finished gives true; a
        // levelCount of 0 always gives true.
        return getFinnishedCount() >= levelCount;
    }

    public float getProgress(LevelStorageHolder<LSD> holder) {
        return holder.calculateFoundRatio(levels);
    }
}
