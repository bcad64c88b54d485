/*
 * Holds the server config as plain public fields with bean accessors. The generic GD carries the
 * game's own data. getNewPackageId reads from that data, and isSame compares two configs by
 * serialising both to JSON.
 */
package com.brirelin.common.storage;

import com.google.gson.Gson;

import java.util.List;

/**
 * The server's config: its versions, whether requests carry debug info ("di"), the game data and
 * the promo messages of the main menu.
 */
public class GameVersion<GD extends IGameData> {
    public int serverVersion;
    public int gameVersion;
    public int levelPacksVersion;
    public boolean di;
    public GD gameData;
    public List<PromoMessage> promoMessages;

    public int getServerVersion() {
        return serverVersion;
    }

    public void setServerVersion(int serverVersion) {
        this.serverVersion = serverVersion;
    }

    public int getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(int gameVersion) {
        this.gameVersion = gameVersion;
    }

    public int getLevelPacksVersion() {
        return levelPacksVersion;
    }

    public void setLevelPacksVersion(int levelPacksVersion) {
        this.levelPacksVersion = levelPacksVersion;
    }

    public boolean isDi() {
        return di;
    }

    public void setDi(boolean di) {
        this.di = di;
    }

    public GD getGameData() {
        return gameData;
    }

    public void setGameData(GD gameData) {
        this.gameData = gameData;
    }

    public List<PromoMessage> getPromoMessages() {
        return promoMessages;
    }

    /**
     * The newer app's package id: the game data's newVerId, null without game data.
     */
    public String getNewPackageId() {
        return gameData == null ? null : gameData.getNewVerId();
    }

    /**
     * Same when both give the same JSON, i.e. every value is equal.
     */
    public boolean isSame(GameVersion other) {
        // A new Gson with default settings serialises both objects. Null fields are left out of
        // both outputs, so equal strings mean equal values field by field, nested game data and
        // promo messages included.
        Gson gson = new Gson();
        return other != null && gson.toJson(this).equals(gson.toJson(other));
    }
}
