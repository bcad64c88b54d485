/*
 * Single no-argument callback; the listener gets no version data through it.
 */
package com.brirelin.common;

/**
 * Told when a new remote game version has been loaded and saved.
 */
public interface IVersionListener {

    void versionLoaded();
}
