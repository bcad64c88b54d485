/*
 * Holds the whole ad setup: switches and tuning numbers, server lists, keys per network and blocks
 * per placement. Optional settings use boxed types so null can mark a value the server left out,
 * and the getters turn null into a neutral 0, false or 1. After reading, call setLostValues first
 * and then resolveAliases. The reverse order skips the aliases whenever blocks came from the
 * defaults.
 */
package com.brirelin.common.ads.storage.v2;

import com.brirelin.common.Constants;
import com.brirelin.common.storage.ServerInfo;

import java.util.List;
import java.util.Map;

/**
 * The ad configuration ("advar" data), read with Gson and AdBlockDeserializer. JSON keys are the
 * field names; blocks, aliases and appKeys are keyed by the enum constant names. A value left out
 * is null here and is filled from the initial data by setLostValues.
 */
public class AdVarData {
    /**
     * Version of this data on the server; hello answers with the current one.
     */
    public int version;
    public String blankBannerUrl;
    public String blankBannerType;
    /**
     * getPausePreloadMin and getPausePreloadMax read null as 0. The boxed type keeps "not sent"
     * apart from a sent 0, so setLostValues knows what to fill.
     */
    public Integer pausePreloadMin;
    public Integer pausePreloadMax;
    /**
     * The four Boolean switches read false when null, so a flag missing both here and in the
     * defaults is off.
     */
    public Boolean preloadIntst;
    public Boolean loadAnthrAdIfFail;
    public Boolean prvtIntstInGp;
    public Boolean usePcBanners;
    /**
     * Null reads as 1f, a factor that leaves a value unchanged.
     */
    public Float monetaryCoeffIfWasMonetary;
    public Float nonmonetaryCoeffIfWasMonetary;
    public List<ServerInfo> adVarServers;
    public List<ServerInfo> adVarStatServers;
    /**
     * getAppKey returns null both when this map is absent and when a network has no entry.
     */
    public Map<Constants.AD_TYPE, AdAppKey> appKeys;
    public Map<Constants.AD_WHERE, AdBlock> blocks;
    /**
     * Placement to the placement whose block it uses when it has none of its own.
     */
    public Map<Constants.AD_WHERE, Constants.AD_WHERE> aliases;

    public int getVersion() {
        return version;
    }

    public AdBlock getAdBlock(Constants.AD_WHERE where) {
        return blocks != null ? blocks.get(where) : null;
    }

    public AdAppKey getAppKey(Constants.AD_TYPE adType) {
        return appKeys != null ? appKeys.get(adType) : null;
    }

    public String getBlankBannerUrl() {
        return blankBannerUrl;
    }

    public String getBlankBannerType() {
        return blankBannerType;
    }

    public int getPausePreloadMin() {
        return pausePreloadMin != null ? pausePreloadMin : 0;
    }

    public int getPausePreloadMax() {
        return pausePreloadMax != null ? pausePreloadMax : 0;
    }

    public boolean isPreloadIntst() {
        return preloadIntst != null && preloadIntst;
    }

    public boolean isLoadAnthrAdIfFail() {
        return loadAnthrAdIfFail != null && loadAnthrAdIfFail;
    }

    public boolean isPrvtIntstInGp() {
        return prvtIntstInGp != null && prvtIntstInGp;
    }

    public boolean usePcBanners() {
        return usePcBanners != null && usePcBanners;
    }

    public float getMonetaryCoeffIfWasMonetary() {
        return monetaryCoeffIfWasMonetary != null ? monetaryCoeffIfWasMonetary : 1f;
    }

    public float getNonmonetaryCoeffIfWasMonetary() {
        return nonmonetaryCoeffIfWasMonetary != null ? nonmonetaryCoeffIfWasMonetary : 1f;
    }

    public List<ServerInfo> getAdVarServers() {
        return adVarServers;
    }

    /**
     * Null means the application's own list is used.
     */
    public List<ServerInfo> getAdVarStatServers() {
        return adVarStatServers;
    }

    /**
     * Gives each aliased placement without a block of its own the block of its target.
     */
    public void resolveAliases() {
        // Does nothing while either map is null, which is why blocks should already hold its
        // default map from setLostValues.
        if (aliases == null || blocks == null) {
            return;
        }
        for (Map.Entry<Constants.AD_WHERE, Constants.AD_WHERE> alias : aliases.entrySet()) {
            // A placement with its own block keeps it. For example, aliases {A→B} with blocks {B:
            // b} adds A: b. If B has no block either, A is stored with null.
            if (blocks.get(alias.getKey()) == null) {
                // Aliases are followed one step only. For A→B→C, A gets C's block only if B was
                // filled earlier in the map's iteration order.
                blocks.put(alias.getKey(), blocks.get(alias.getValue()));
            }
        }
    }

    /**
     * Fills every value this data left out from defaults.
     */
    public void setLostValues(AdVarData defaults) {
        // Only null fields are filled, so a value the server sent wins, even false or 0. defaults
        // must be non-null whenever any field here is null.
        if (blankBannerUrl == null) { blankBannerUrl = defaults.blankBannerUrl; }
        if (blankBannerType == null) { blankBannerType = defaults.blankBannerType; }
        if (pausePreloadMin == null) { pausePreloadMin = defaults.pausePreloadMin; }
        if (pausePreloadMax == null) { pausePreloadMax = defaults.pausePreloadMax; }
        if (preloadIntst == null) { preloadIntst = defaults.preloadIntst; }
        if (loadAnthrAdIfFail == null) { loadAnthrAdIfFail = defaults.loadAnthrAdIfFail; }
        if (prvtIntstInGp == null) { prvtIntstInGp = defaults.prvtIntstInGp; }
        if (usePcBanners == null) { usePcBanners = defaults.usePcBanners; }
        if (monetaryCoeffIfWasMonetary == null) { monetaryCoeffIfWasMonetary = defaults.monetaryCoeffIfWasMonetary; }
        if (nonmonetaryCoeffIfWasMonetary == null) { nonmonetaryCoeffIfWasMonetary = defaults.nonmonetaryCoeffIfWasMonetary; }
        // Lists and maps are taken by reference, not copied, so a later resolveAliases on this
        // object also writes into defaults.blocks.
        if (adVarServers == null) { adVarServers = defaults.adVarServers; }
        if (adVarStatServers == null) { adVarStatServers = defaults.adVarStatServers; }
        if (appKeys == null) { appKeys = defaults.appKeys; }
        // version and aliases are never filled, so this object keeps its own version and only its
        // own aliases.
        if (blocks == null) { blocks = defaults.blocks; }
    }
}
