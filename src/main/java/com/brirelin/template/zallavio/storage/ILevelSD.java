/*
 * Saved per-level state; Round reads and writes only its finished flag.
 */
package com.brirelin.template.zallavio.storage;

/**
 * Saved state of one level.
 */
public interface ILevelSD {

    /**
     * True once the level is solved or skipped.
     */
    boolean isFinnished();

    /**
     * Round passes true when a level is solved or skipped, and false on replay.
     */
    void setFinnished(boolean finnished);

    /**
     * True for a level whose files are not downloaded yet.
     */
    boolean isNotDownloaded();
}
