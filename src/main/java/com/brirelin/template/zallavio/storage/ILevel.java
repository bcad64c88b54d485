package com.brirelin.template.zallavio.storage;

/**
 * One level of a pack, as read from the pack's levels file.
 */
public interface ILevel {

    /**
     * File name of the level's first image, relative to the pack directory.
     */
    String getBg();
}
