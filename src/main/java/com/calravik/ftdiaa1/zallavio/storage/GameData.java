/*
 * Holds this game's server settings: three server lists, a per-locale expected update text, a new
 * version id and a privacy URL. setLostValues fills every field still null from a defaults object,
 * so a partly filled config ends up complete. isInitial, getNewVerId and getPrivacyUrl answer the
 * IGameData interface.
 */
package com.calravik.ftdiaa1.zallavio.storage;

import com.brirelin.common.storage.IGameData;
import com.brirelin.common.storage.ServerInfo;

import java.util.List;
import java.util.Map;

/**
 * This game's part of the server config. A server list left null means the application's own
 * list. initial is never read from or written to JSON: only the shipped defaults set it.
 */
public class GameData implements IGameData {

    public transient boolean initial;
    public List<ServerInfo> statServers;
    public List<ServerInfo> updateServers;
    public List<ServerInfo> downloadServers;
    /**
     * Locale to the text of the date new packs are expected.
     */
    public Map<String, String> expectedUpdateDate;
    public String newVerId;
    public String privacyUrl;

    /**
     * Leaves initial false, so only the boolean constructor can mark an object initial.
     */
    public GameData() {
    }

    public GameData(boolean initial) {
        this.initial = initial;
    }

    @Override
    public boolean isInitial() {
        return initial;
    }

    @Override
    public void setLostValues(IGameData defaults) {
        // The cast requires defaults to be a GameData; any other IGameData throws
        // ClassCastException.
        GameData gameData = (GameData) defaults;
        // Each field is filled on its own and only when it is null. An empty list or map that was
        // set counts as a value and is kept. initial is never copied.
        if (statServers == null) { statServers = gameData.statServers; }
        if (updateServers == null) { updateServers = gameData.updateServers; }
        if (downloadServers == null) { downloadServers = gameData.downloadServers; }
        if (expectedUpdateDate == null) { expectedUpdateDate = gameData.expectedUpdateDate; }
        if (newVerId == null) { newVerId = gameData.newVerId; }
        if (privacyUrl == null) { privacyUrl = gameData.privacyUrl; }
    }

    @Override
    public String getNewVerId() {
        return newVerId;
    }

    @Override
    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public List<ServerInfo> getStatServers() {
        return statServers;
    }

    public List<ServerInfo> getUpdateServers() {
        return updateServers;
    }

    public List<ServerInfo> getDownloadServers() {
        return downloadServers;
    }

    public Map<String, String> getExpectedUpdateDate() {
        return expectedUpdateDate;
    }
}
