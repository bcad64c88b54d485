/*
 * Wraps an ILevel with its position and a finished-or-skipped flag. The interface holds no logic
 * of its own.
 */
package app.game.ui;

import com.brirelin.template.zallavio.storage.ILevel;

/**
 * A level as the game screen plays it.
 */
public interface GameLevel {

    ILevel getLevel();

    /**
     * 0-based position of the level in its pack.
     */
    int getIdx();

    void setFinishedOrSkipped(boolean finishedOrSkipped);

    /**
     * Makes the level playable again.
     */
    void replay();
}
