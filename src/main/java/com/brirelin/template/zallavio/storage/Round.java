/*
 * Ties one level to its position, its saved state and the place its files live. It keeps no
 * progress of its own: the finished flag lives in levelSD, so setFinishedOrSkipped and replay
 * write straight through to that object.
 */
package com.brirelin.template.zallavio.storage;

import app.game.ui.GameLevel;

import java.io.File;

/**
 * A level of a pack together with its saved state. A round is done when its saved state is
 * finished, whether it was solved or skipped.
 */
public class Round<L extends ILevel, LSD extends ILevelSD> implements GameLevel {

    /**
     * Position of the level in its pack, returned by getIdx.
     */
    public int idx;
    public L level;
    /**
     * Directory of a downloaded pack; null for a pack bundled in the assets.
     */
    public File zallaVioDir;
    /**
     * The object that every finished-flag read and write goes to; it must be non-null before any
     * of them is called.
     */
    public LSD levelSD;

    public Round(int idx, L level, File zallaVioDir, LSD levelSD) {
        this.idx = idx;
        this.level = level;
        this.zallaVioDir = zallaVioDir;
        this.levelSD = levelSD;
    }

    @Override
    public int getIdx() {
        return idx;
    }

    @Override
    public L getLevel() {
        return level;
    }

    public LSD getLevelSD() {
        return levelSD;
    }

    public File getZallaVioDir() {
        return zallaVioDir;
    }

    /**
     * True when the level's images are files on disk rather than assets.
     */
    public boolean isExternal() {
        // Example: a Round built with a null directory reports false and reads its images from the
        // assets.
        return zallaVioDir != null;
    }

    public boolean isFinishedOrSkipped() {
        return levelSD.isFinnished();
    }

    @Override
    public void setFinishedOrSkipped(boolean finishedOrSkipped) {
        levelSD.setFinnished(finishedOrSkipped);
    }

    @Override
    public void replay() {
        // Only the finished flag is cleared; nothing else in the saved state is touched.
        levelSD.setFinnished(false);
    }
}
