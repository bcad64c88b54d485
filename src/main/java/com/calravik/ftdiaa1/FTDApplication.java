/*
 * Configures the shared template application for this game by returning fixed values: pack and
 * level counts, coin amounts, ad switches, file names, versions and server lists. Every server
 * list, whether for downloads, statistics, ad config or updates, comes from getDefaultServers,
 * which builds a new one-entry list on each call. The pack and level counts all derive from the
 * three constants, so changing one moves several getters together. Type tokens, providers, the
 * progress calculator and the data source are built fresh on every call, each given this
 * application.
 */
package com.calravik.ftdiaa1;

import android.app.Activity;

import app.ftd.AdVarServerProvider;
import app.ftd.DownloadServerProvider;
import app.ftd.GameConstants;
import app.ftd.GameDataToken;
import app.ftd.GameVersionToken;
import app.ftd.LevelProgressCalculator;
import app.ftd.LevelsToken;
import app.ftd.StatServerProvider;
import app.ftd.ZallaVioFilter;
import app.ftd.ZallaVioSdToken;
import app.zallavio.ui.IdentifiedItem;
import app.zallavio.ui.ItemRegistry;
import app.zallavio.ui.LevelStorageHolder;
import b.g.a.StoreType;
import game.core.levels.DownloadMode;

import com.calravik.ftdiaa1.zallavio.storage.GameData;
import com.calravik.ftdiaa1.zallavio.storage.Level;
import com.calravik.ftdiaa1.zallavio.storage.LevelSD;
import com.calravik.ftdiaa1.update.UpdateSystem;
import com.brirelin.common.Constants;
import com.brirelin.common.ads.storage.v2.AdVarData;
import com.brirelin.common.rest.IServerListProvider;
import com.brirelin.common.rest.ServerChooser;
import com.brirelin.common.storage.MoreLevelsInfo;
import com.brirelin.common.storage.ServerInfo;
import com.brirelin.common.update.AUpdateSystem;
import com.brirelin.template.ftclike.ftdsmi2like.FTDSmi2LikeApplication;
import com.brirelin.template.ftclike.ftdsmi2like.FTDSmi2LikeLevelPacksActivity;
import com.brirelin.template.zallavio.AZallaVioActivity;
import com.brirelin.template.zallavio.storage.ZallaVioSD;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The game's application: three packs of three levels, the first two bundled in the assets and the
 * third downloaded from the server. Every server list defaults to the one server of the
 * server_url resource.
 */
public class FTDApplication extends FTDSmi2LikeApplication<Level, LevelSD, GameData> implements GameConstants
{
    /**
     * Read by getZallaVioCount, getAllPackCount and getLevelsCount.
     */
    public static final int PACK_COUNT = 3;
    /**
     * Returned as the unlocked pack count; the remaining PACK_COUNT - BUNDLED_PACK_COUNT = 1 pack
     * lies outside it.
     */
    public static final int BUNDLED_PACK_COUNT = 2;
    /**
     * Every pack has this many levels, since getPackLevelCount ignores its index. Example:
     * getLevelsCount gives 3 * 3 = 9.
     */
    public static final int LEVELS_PER_PACK = 3;

    /**
     * The one server every default list holds.
     */
    public List<ServerInfo> getDefaultServers()
    {
        // A new list is built on every call, so a caller that changes its list leaves the lists of
        // other callers untouched.
        List<ServerInfo> servers = new ArrayList<ServerInfo>();
        servers.add(new ServerInfo(getString(R.string.server_url)));
        return servers;
    }

    /**
     * All three static helpers return the same one-server list as getDefaultServers of the given
     * application.
     */
    public static List<ServerInfo> adVarStatServersOf(FTDApplication application)
    {
        return application.getDefaultServers();
    }

    public static List<ServerInfo> downloadServersOf(FTDApplication application)
    {
        return application.getDefaultServers();
    }

    public static List<ServerInfo> statisticServersOf(FTDApplication application)
    {
        return application.getDefaultServers();
    }

    public List<ServerInfo> getDefaultUpdateServers()
    {
        // Update checks use the same single server as every other list.
        return getDefaultServers();
    }

    /**
     * The config and pack requests of the main server chooser.
     */
    @Override
    public List<ServerInfo> getServers()
    {
        return getDefaultServers();
    }

    @Override
    public ServerChooser getStatisticServerInfo()
    {
        // A new chooser and provider are built on every call; the chooser is left without a type
        // argument here.
        return new ServerChooser(new StatServerProvider(this));
    }

    @Override
    public ServerChooser getAdVarStatServerInfo()
    {
        return new ServerChooser<ServerInfo>(new AdVarServerProvider(this));
    }

    /**
     * No ad blocks: only the server the ad config comes from.
     */
    @Override
    public AdVarData getInitialAdVarData()
    {
        AdVarData adVarData = new AdVarData();
        // Only the server list is set; every other AdVarData field keeps the value its constructor
        // gives.
        adVarData.adVarServers = getDefaultServers();
        return adVarData;
    }

    @Override
    public String getTag()
    {
        // Same string that getConfigPath returns.
        return "ftdiaa1";
    }

    /** Coins a skipped level costs. */
    public int getSkipCost()
    {
        return 50;
    }

    /** Coins showing the area of a difference costs. */
    public int getShowAreaCost()
    {
        return 20;
    }

    // Packs
    //======
    @Override
    public int getZallaVioCount()
    {
        return PACK_COUNT;
    }

    @Override
    public int getUnlockedPackCount()
    {
        // Equals BUNDLED_PACK_COUNT, so the third pack is not counted here.
        return BUNDLED_PACK_COUNT;
    }

    @Override
    public int getAllPackCount()
    {
        return PACK_COUNT;
    }

    @Override
    public String getBasePackId()
    {
        return "pack";
    }

    @Override
    public int getPackLevelCount(int idx)
    {
        // The index is not read: every pack has LEVELS_PER_PACK levels.
        return LEVELS_PER_PACK;
    }

    /**
     * Pack n (1-based) opens with n-1 stars.
     */
    @Override
    public int getStarThreshold(int idx)
    {
        // The 0-based index doubles as the threshold. Example: idx 2, the third pack, returns 2.
        return idx;
    }

    @Override
    public int getStarsPerPack()
    {
        // Equals LEVELS_PER_PACK, so the menu's star total of 3 * 3 = 9 matches the level count.
        return 3;
    }

    /**
     * Finished levels over the pack's levels, e.g. "2/3".
     */
    @Override
    public String getPackLabel(String packId, ZallaVioSD<LevelSD> zallaVioSD)
    {
        // The numerator counts finished flags in the saved list, so skipped levels count too. The
        // denominator is always LEVELS_PER_PACK, whatever index getLevelIndex returns.
        return zallaVioSD.getFinnishedCount() + "/" + getPackLevelCount(getLevelIndex(packId));
    }

    @Override
    public String getPackName(String packId)
    {
        // Reads the pack's saved state with loadZallaVioSD on every call, so the name always shows
        // the current progress label.
        return getPackLabel(packId, loadZallaVioSD(packId));
    }

    /**
     * Shown on the packs still to come: the date the server expects them.
     */
    @Override
    public Map<String, String> getPackNames()
    {
        // Comes from the game data of the local version rather than from a resource.
        return getLocalVersion().getGameData().getExpectedUpdateDate();
    }

    @Override
    public Class getActivityClass()
    {
        return FTDSmi2LikeLevelPacksActivity.class;
    }

    @Override
    public Class getMainActivityClass()
    {
        // The main screen and the level screen are the same activity class.
        return FTDActivity.class;
    }

    @Override
    public Class getLevelActivityClass()
    {
        return FTDActivity.class;
    }

    // Levels and saved data
    //======================
    @Override
    public String getLevelsFileName()
    {
        return "levels.json";
    }

    @Override
    public String getMoreLevelsFileName()
    {
        return "more_levels.json";
    }

    @Override
    public boolean isLevelsEncrypted()
    {
        // False: levels are read as plain files, not through transformBytes.
        return false;
    }

    /**
     * Part of the encrypted level format, which this game does not use.
     */
    @Override
    public byte[] transformBytes(byte[] encodedPurchaseDateBytes)
    {
        throw new UnsupportedOperationException("encrypted level files are not supported");
    }

    @Override
    public LevelSD getLevelSD(Level level)
    {
        // Builds a new saved state sized by the level's item count; no stored progress is read
        // here.
        return new LevelSD(level.getItems().size());
    }

    @Override
    public Type getLevelsType()
    {
        // Each of the four type getters builds a new token object from this application and
        // returns its Type.
        return new LevelsToken(this).getType();
    }

    @Override
    public Type getZallaVioSDType()
    {
        return new ZallaVioSdToken(this).getType();
    }

    @Override
    public Type getGameVersionType()
    {
        return new GameVersionToken(this).getType();
    }

    @Override
    public Type getGameDataType()
    {
        return new GameDataToken(this).getType();
    }

    @Override
    public LevelStorageHolder<LevelSD> getProgressCalculator()
    {
        // A new calculator on every call; ZallaVioSD.getProgress gives such a holder the saved
        // levels to compute the ratio.
        return new LevelProgressCalculator(this);
    }

    @Override
    public ItemRegistry getDataSource()
    {
        return new ZallaVioFilter(this);
    }

    @Override
    public IdentifiedItem getCategoryByIndex(int index)
    {
        // The index is the enum's ordinal position; an index outside the values throws
        // ArrayIndexOutOfBoundsException.
        return AZallaVioActivity.StarsCategory.values()[index];
    }

    /**
     * An unknown or null id gives ALL.
     */
    @Override
    public IdentifiedItem getCategoryById(String id)
    {
        // Linear scan in declaration order; the first category whose id equals the argument is
        // returned.
        for (AZallaVioActivity.StarsCategory category : AZallaVioActivity.StarsCategory.values())
        {
            if (category.getId().equals(id))
            {
                return category;
            }
        }
        return AZallaVioActivity.StarsCategory.ALL;
    }

    @Override
    public DownloadMode getDownloadMode()
    {
        // Comes from the GameConstants interface this class implements.
        return GameConstants.networkType;
    }

    @Override
    public IServerListProvider<ServerInfo> getServerListProvider()
    {
        // A new provider over this application on every call.
        return new DownloadServerProvider(this);
    }

    // Server config
    //==============
    @Override
    public GameData getDefaultGameData()
    {
        return new GameData(true);
    }

    /**
     * Nothing to apply: the providers read the server lists from the game data on every call.
     */
    @Override
    public void applyGameData()
    {
    }

    @Override
    public boolean getDefaultDi()
    {
        return false;
    }

    @Override
    public boolean isConfigRequestEnabled()
    {
        return true;
    }

    @Override
    public String getConfigPath()
    {
        // Same string as getTag.
        return "ftdiaa1";
    }

    @Override
    public int getServerVersion()
    {
        return 1;
    }

    @Override
    public int getMinServerVersion()
    {
        return 0;
    }

    @Override
    public int getGameVersionCode()
    {
        return 1;
    }

    @Override
    public int getLevelPacksVersion()
    {
        return 1;
    }

    @Override
    public boolean isRestBusy()
    {
        return false;
    }

    @Override
    public boolean isMoreLevelsEnabled()
    {
        // With more levels off, the info list below is an empty new list, so callers can iterate
        // it without a null check.
        return false;
    }

    @Override
    public List<MoreLevelsInfo> getMoreLevelsInfo()
    {
        return new ArrayList<MoreLevelsInfo>();
    }

    @Override
    public AUpdateSystem createUpdateSystem()
    {
        // A new UpdateSystem holding this application; it builds its own chooser from
        // UpdateServerProvider.
        return new UpdateSystem(this);
    }

    // Application
    //============
    @Override
    public String getAppName()
    {
        return getString(R.string.app_name);
    }

    @Override
    public String getVersionName()
    {
        return "1.0";
    }

    @Override
    public String getStoreUrl()
    {
        // Both store links end in the installed package name, so a build with another package
        // points to its own page.
        return "market://details?id=" + getPackageName();
    }

    @Override
    public String getStoreWebUrl()
    {
        return "https://play.google.com/store/apps/details?id=" + getPackageName();
    }

    @Override
    public String getDefaultLocale()
    {
        return "en";
    }

    @Override
    public String getContactEmail()
    {
        // Null: no contact address is set.
        return null;
    }

    @Override
    public String getFlurryApiKey()
    {
        return null;
    }

    @Override
    public String getPackageSuffix()
    {
        return "";
    }

    /**
     * The privacy link of the game data; null gives the dialog without a link.
     */
    @Override
    public String getPrivacyPolicyUrl()
    {
        return getLocalVersion().getGameData().getPrivacyUrl();
    }

    /**
     * No full version to sell.
     */
    @Override
    public String getPromoUrl()
    {
        return null;
    }

    @Override
    public String getRewardServerUrl()
    {
        // Same server_url string as the default server lists.
        return getString(R.string.server_url);
    }

    @Override
    public float getScreenDensity()
    {
        // Reports 1 whatever the device's real density.
        return 1f;
    }

    @Override
    public int getLevelsCount()
    {
        // 3 packs * 3 levels = 9, counting the pack that is not bundled.
        return PACK_COUNT * LEVELS_PER_PACK;
    }

    // Coins
    //======
    @Override
    public boolean isCoinsEnabled()
    {
        return true;
    }

    @Override
    public int getDefaultCoins()
    {
        return 100;
    }

    @Override
    public int getStartCoins()
    {
        // Start coins equal the default of 100.
        return getDefaultCoins();
    }

    /** Coins a finished round gives. */
    @Override
    public int getRoundStartCoins()
    {
        return 10;
    }

    @Override
    public int getMinCoins()
    {
        return 0;
    }

    @Override
    public int getWrongAnswerPenalty()
    {
        return 1;
    }

    /** Coins for rating the game. */
    @Override
    public int getRewardAmount()
    {
        return 20;
    }

    @Override
    public boolean isRewardEnabled()
    {
        return true;
    }

    /** Coins for an app installed from an offer. */
    @Override
    public int getInstallReward()
    {
        return 50;
    }

    @Override
    public StoreType getStoreType()
    {
        // Comes from GameConstants, like the list type and the promo dialog type below.
        return appsForCoinsList;
    }

    @Override
    public boolean hasBuyCoinsOffer()
    {
        return true;
    }

    /**
     * The install offer of the get-coins screen: the sequel, whose title and description are the
     * com_calravik_ftdiaa2 strings.
     */
    @Override
    public Map<String, Set<String>> getInstallPackages()
    {
        Map<String, Set<String>> packages = new HashMap<String, Set<String>>();
        // One key, the default locale "en", maps to a one-element set. Collections.singleton
        // returns an immutable set, so a caller must copy it before adding to it.
        packages.put(getDefaultLocale(), Collections.singleton("com.calravik.ftdiaa2"));
        return packages;
    }

    @Override
    public boolean isAppsForCoinsEnabled()
    {
        return true;
    }

    @Override
    public Constants.AppsForCoinsListType getAppsForCoinsListType()
    {
        return appsForCoinsListType;
    }

    /** Coins a rewarded video gives; index 1 is the hint reward. */
    @Override
    public int getLimitForIndex(int index)
    {
        // The same 20 for every index; the index is not read.
        return 20;
    }

    @Override
    public int getCountForIndex(int index)
    {
        // 1 for every index.
        return 1;
    }

    @Override
    public int getCoinsPerAward()
    {
        return 5;
    }

    @Override
    public int getCoinsPerAwardCount()
    {
        // Together with the line above: 5 coins per single award.
        return 1;
    }

    // Ads
    //====
    @Override
    public boolean isAdsEnabled()
    {
        return true;
    }

    @Override
    public boolean isAdsAvailable()
    {
        return true;
    }

    @Override
    public boolean isMobileAdsEnabled()
    {
        return true;
    }

    @Override
    public boolean isInterstitialEnabled()
    {
        return true;
    }

    @Override
    public boolean isRewardedAdsEnabled()
    {
        return true;
    }

    /**
     * False: the game is not the full version until it is bought.
     */
    @Override
    public boolean isPromoEnabled()
    {
        return false;
    }

    @Override
    public boolean isAdFreeSupported()
    {
        return true;
    }

    @Override
    public boolean isAdsTestMode()
    {
        return false;
    }

    @Override
    public String getAdAppId()
    {
        return null;
    }

    @Override
    public String getAdsProvider()
    {
        return "advar";
    }

    @Override
    public String getAdVarKey()
    {
        // The ad key is whatever getPackageId returns.
        return getPackageId();
    }

    /** The number of finished rounds after which the rate dialog shows. */
    @Override
    public int getAdVersion()
    {
        return 5;
    }

    /** An interstitial every this many rounds. */
    @Override
    public int getInterstitialCount()
    {
        return 3;
    }

    /** Coins the first ad-free tier (no interstitials) costs. */
    @Override
    public int getInterstitialFrequency()
    {
        return 200;
    }

    /** Coins the second ad-free tier (no banners either) costs. */
    @Override
    public int getBannerFrequency()
    {
        return 400;
    }

    /** Coins the third ad-free tier (no ads) costs. */
    @Override
    public int getRewardedFrequency()
    {
        return 800;
    }

    @Override
    public int getDefaultAdsFreeStatus()
    {
        return 0;
    }

    @Override
    public int getAdInstallLimit()
    {
        return 0;
    }

    @Override
    public Constants.IngamePromoDlgType getIngamePromoType()
    {
        return ingamePromoType;
    }

    /**
     * Left empty; showInterstitial only calls openAppsForCoins and needs nothing prepared.
     */
    @Override
    public void prepareAds()
    {
    }

    /**
     * The coins wall of this game: the list of apps that pay coins.
     */
    @Override
    public void showInterstitial(Activity activity, boolean proactiveOffer)
    {
        // proactiveOffer is passed through unchanged.
        openAppsForCoins(activity, proactiveOffer);
    }

    @Override
    public boolean isInactivityEnabled()
    {
        // While this returns false, UpdateSystem.scheduleAlarms never sets the inactivity alarm.
        return false;
    }

    @Override
    public int getSessionLimit()
    {
        return 0;
    }

    // Consent
    //========
    @Override
    public boolean isConsentFeatureEnabled()
    {
        return true;
    }

    @Override
    public List<String> getConsentPublisherIds()
    {
        // No publisher ids; Collections.emptyList returns an immutable list.
        return Collections.emptyList();
    }

    @Override
    public String getConsentAppName()
    {
        // The consent form shows the same name as getAppName.
        return getAppName();
    }

    @Override
    public int getConsentFormVariant()
    {
        return 0;
    }
}
