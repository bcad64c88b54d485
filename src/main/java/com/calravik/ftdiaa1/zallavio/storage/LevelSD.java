/*
 * Tracks one level's saved progress. setDifferenceFound and isDifferenceFound share foundDiffs,
 * and getFoundDiff is the list's size. maxDiff is stored but never checked against the indexes.
 */
package com.calravik.ftdiaa1.zallavio.storage;

import com.brirelin.template.zallavio.storage.ILevelSD;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved state of one level: the indexes of the differences found (positions in the level's item
 * list), the number of differences, and whether the level is finished or not downloaded.
 */
public class LevelSD implements ILevelSD {

    public List<Integer> foundDiffs = new ArrayList<Integer>();
    public int maxDiff;
    public boolean finnished;
    public boolean notDownloaded;

    /**
     * Leaves maxDiff 0 and foundDiffs empty.
     */
    public LevelSD() {
    }

    public LevelSD(int maxDiff) {
        this.maxDiff = maxDiff;
    }

    public boolean isDifferenceFound(int idx) {
        // idx is boxed to an Integer, so contains compares by value.
        return foundDiffs.contains(idx);
    }

    public void setDifferenceFound(int idx) {
        // The duplicate check keeps the count distinct: finding 3, then 3 again, then 5 leaves [3,
        // 5], and getFoundDiff gives 2.
        if (!foundDiffs.contains(idx)) {
            foundDiffs.add(idx);
        }
    }

    public int getFoundDiff() {
        return foundDiffs.size();
    }

    public int getMaxDiff() {
        return maxDiff;
    }

    @Override
    public boolean isFinnished() {
        return finnished;
    }

    @Override
    public void setFinnished(boolean finnished) {
        this.finnished = finnished;
    }

    @Override
    public boolean isNotDownloaded() {
        return notDownloaded;
    }
}
