package com.brirelin.common.storage;

/**
 * The game's own part of the server config (GameVersion.gameData).
 */
public interface IGameData {

    /**
     * True for the shipped defaults, false for data that came from the server.
     */
    boolean isInitial();

    /**
     * Fills every value this data left out from defaults.
     */
    void setLostValues(IGameData defaults);

    /**
     * The package id of the newer app, if any.
     */
    String getNewVerId();

    /**
     * Null when there is no privacy policy link.
     */
    String getPrivacyUrl();
}
