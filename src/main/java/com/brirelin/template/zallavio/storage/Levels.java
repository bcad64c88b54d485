/*
 * Generic holder of one pack's parsed levels; L lets each game supply its own level class.
 */
package com.brirelin.template.zallavio.storage;

import java.util.List;

/**
 * Content of one pack's levels file.
 */
public class Levels<L extends ILevel> {

    /**
     * Compared with the pack's version in the pack list; a difference means the pack has updates.
     */
    public int version;
    public List<L> levels;

    public int getVersion() {
        return version;
    }

    public List<L> getLevels() {
        return levels;
    }
}
