/*
 * Base Android application for a level-pack game. It keeps the asset, stored and current
 * level-pack lists, the local, remote and default version data, and per-pack progress, rounds and
 * purchase flags in SharedPreferences. onCreate builds the download machinery and initGameData
 * loads the versions and pack lists from preferences. startDownload fetches a pack zip through the
 * system DownloadManager or the internal FileDownloader, and unzipDownloaded extracts it.
 * loadLevelsFor then reads the pack's level file as plain JSON or decodes it. Saved data, current
 * round and round-completed keys use currentZallaVioId through getRestServerUrl, so
 * setCurrentZallaVioId must be called before them.
 */
package com.brirelin.template.ftclike;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FileUtils;

import java.nio.charset.StandardCharsets;

import support.files.util.LevelFiles;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import filedownload.FileDownloader;
import filedownload.RequestQueue;
import filedownload.UrlSource;
import ad.manager.RewardManager;
import game.core.levels.DownloadMode;
import app.DownloadRequestFactory;
import app.DownloadObserver;
import app.DownloadStatusReceiver;
import app.DownloadTaskCallback;
import app.NotificationClickReceiver;
import app.VersionCheckCallback;
import game.core.levels.crypto.KeyDeriver;
import app.zallavio.ui.DownloadInfo;
import app.zallavio.ui.ItemRegistry;
import app.zallavio.ui.LevelStorageHolder;
import app.ftd.ZallaVioFilter;

import com.bravaren.template.TemplateApplication;
import com.brirelin.common.IVersionListener;
import com.brirelin.common.network.INetworkStatusObserver;
import com.brirelin.common.network.NetworkUtil;
import com.brirelin.common.rest.IServerListProvider;
import com.brirelin.common.rest.RestCallback;
import com.brirelin.common.rest.RestProvider;
import com.brirelin.common.rest.RestUtils;
import com.brirelin.common.rest.ServerChooser;
import com.brirelin.common.storage.GameVersion;
import com.brirelin.common.storage.IGameData;
import com.brirelin.common.storage.MoreLevelsInfo;
import com.brirelin.common.storage.ServerInfo;
import com.brirelin.template.ASimpleApplication;
import com.brirelin.template.R;
import com.brirelin.template.ftclike.belsania.BelsaNiaApplication;
import com.brirelin.template.zallavio.AAbstractLevelListActivity;
import com.brirelin.template.zallavio.storage.ILevel;
import com.brirelin.template.zallavio.storage.ILevelSD;
import com.brirelin.template.zallavio.storage.ZallaVio;
import com.brirelin.template.zallavio.storage.ZallaVioSD;
import com.brirelin.template.zallavio.storage.LevelPacks;
import com.brirelin.template.zallavio.storage.Levels;
import com.brirelin.template.zallavio.storage.PFDZallaVio;
import com.brirelin.template.zallavio.storage.Round;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * L is the level type, LSD the per-level saved data and GD the game data. Subclasses give the
 * matching Gson Types through the abstract getters so that generic JSON keeps its element types.
 * As a network observer it asks for the server config when connectivity returns.
 */
public abstract class FTCGameLikeApplication<L extends ILevel,
        LSD extends ILevelSD,
        GD extends IGameData>
        extends ASimpleApplication
        implements INetworkStatusObserver{

    /**
     * The pack list that most lookups and getLevelPacksFiltered read. loadLevelPacks and
     * saveLevelPacks set it, and it must be set before isFreeZallaVio or getLevelPacksFiltered
     * run.
     */
    public LevelPacks currentLevelPacks;
    /**
     * Built in initGameData from preferences with code defaults. The has-new checks compare it
     * against remoteVersion.
     */
    public GameVersion<GD> localVersion;

    /**
     * Null until setRemoteVersion is called. networkStatusChanged asks for config only while it is
     * null, and saveLevelPacks and saveGameVersion read it, so they need it set.
     */
    public GameVersion<GD> remoteVersion;
    /**
     * Built-in values from the subclass. Its game data fills values missing from the loaded local
     * game data.
     */
    public GameVersion<GD> defaultVersion;
    /**
     * The list getZallaVio and getDownloadStatus compare against. saveLevelPacks promotes it to
     * the current list.
     */
    public LevelPacks storedLevelPacks;
    /**
     * Parsed from the level_packs.json asset. It alone decides isBundledPack and
     * isUnderConstruction.
     */
    public LevelPacks assetLevelPacks;
    /**
     * System service set in onCreate. It is used when the download mode ordinal is not 1.
     */
    public DownloadManager downloadManager = null;
    /**
     * Pack in play. A null value selects the keys without a pack suffix.
     */
    public String currentZallaVioId = null;
    /**
     * Created in onCreate over the request queue. It is used when the download mode ordinal is 1.
     */
    public FileDownloader downloader;
    /**
     * Created lazily by getDownloadServerChooser and separate from the inherited serverChooser
     * used for config requests.
     */
    public ServerChooser<ServerInfo> downloadServerChooser;
    public AAbstractLevelListActivity levelListActivity;
    /**
     * Millis of the last config request. It throttles networkStatusChanged to 5 s and
     * checkForUpdates to 3 h.
     */
    public long lastRequestTime = 0;
    public boolean busy = false;
    public List<IVersionListener> versionListeners;
    /**
     * Both receivers are registered in onCreate, one for completed downloads and one for
     * notification clicks.
     */
    public BroadcastReceiver
            downloadCompleteReceiver = new DownloadStatusReceiver(this),
            downloadClickReceiver = new NotificationClickReceiver(this);
    /**
     * Static, so shared by all instances. It is incremented once per restartDownload to vary the
     * request debug info.
     */
    public static long currentTimeStamp = 0;
    public static long requestCounter = 0;
    /**
     * Seeded in onCreate. Apart from giving internal download ids, its being null or set changes
     * what getLevelsFileName, getMoreLevelsFileName, getChunkSize and getLineSeparator return.
     */
    public Random random2;
    /**
     * Maps the random id saved as a download id to its internal task. stopDownload removes entries
     * by that id.
     */
    public Map<Long, DownloadTask> downloadTasks;

    /**
     * Holds the command path, the chooser and the debug info instead of a fixed URL, so buildUrl
     * can rebuild it.
     */
    public static class RestRequest implements UrlSource{

        public String url;
        public ServerChooser serverChooser;
        public String debugInfo;
        public RestRequest(String url, ServerChooser serverChooser, String debugInfo){
            this.url = url;
            this.serverChooser = serverChooser;
            this.debugInfo = debugInfo;
        }

        /**
         * The command on the chooser's current server, so a retry after a server switch goes to
         * the new server.
         */
        @Override
        public String buildUrl(){
            return RestUtils.getRestCmd(url, serverChooser, debugInfo);
        }
    }

    /**
     * One internal-mode download. The controller in task is filled only after downloader.add
     * returns, so it is null while the task is being added.
     */
    public class DownloadTask{
        public FileDownloader.DownloadController task;
        public String storeFileName;
        public String url;
        public long id;

        public DownloadTask(String storeFileName,
                            String url, long id) {
            this.storeFileName = storeFileName;
            this.url = url;
            this.id = id;
        }

        public final void onProgress(long progress, long max) {

        }

        /**
         * Includes the controller so log lines show whether the download was ever added.
         */
        @Override
        public String toString() {
            return "DownloadTask{" +
                    "storeFileName='" + storeFileName + '\'' +
                    ", url='" + url + '\'' +
                    ", id='" + id + '\'' +
                    ", controller='" + task + '\'' +
                    '}';
        }
    }

    /**
     * This and the next two accessors return the same inherited serverChooser, the one config
     * requests use, not downloadServerChooser.
     */
    public static ServerChooser getServerChooserOf(FTCGameLikeApplication application){
        return application.serverChooser;
    }

    public static ServerChooser serverChooserOf(FTCGameLikeApplication application){
        return application.serverChooser;
    }

    public static ServerChooser accessServerChooser(FTCGameLikeApplication application){
        return application.serverChooser;
    }

    public static GameVersion getRemoteVersionOf(FTCGameLikeApplication application){
        return application.remoteVersion;
    }

    public static GameVersion getDefaultVersionOf(FTCGameLikeApplication application){
        return application.defaultVersion;
    }

    public static List getVersionListenersOf(FTCGameLikeApplication application){
        return application.versionListeners;
    }

    /**
     * Uses the subclass's getGameVersionType so the GD payload is parsed with its concrete type.
     */
    public static GameVersion parseGameVersion(FTCGameLikeApplication application, String jsonStringVersion){
        return (GameVersion) application.gson.fromJson(jsonStringVersion, application.getGameVersionType());
    }

    /**
     * Writes the flag that isPurchased reads under the key pack id plus "_purchase". commit writes
     * synchronously.
     */
    public void markPurchased(String zallaVioId){
        prefs.edit().putBoolean(zallaVioId+"_purchase", true).commit();
    }

    public void setCurrentZallaVioId(String currentPackId){
        this.currentZallaVioId = currentPackId;
    }

    /**
     * Returns the current pack id, which the key methods here use to scope per-pack preferences.
     */
    @Override
    public String getRestServerUrl() {
        return currentZallaVioId;
    }

    /**
     * Counterpart of setSavedUrl. Returns null when nothing was stored for the pack.
     */
    public String getSavedUrl(String zallaVioId){
        return prefs.getString(zallaVioId+"_url", null);
    }

    /**
     * Passes anyway=false, so the more-levels file is not tried here.
     */
    public FTCGameLikeApplication<L, LSD, GD>.LoadedZallaVio<L> loadLevels(String zallaVioId){
        return loadLevelsFor(zallaVioId, false);
    }

    /**
     * Gives 0 alike for a pack without files, an unparsable file and a file without a level list.
     */
    public int getLevelCount(String zallaVioId){
        FTCGameLikeApplication<L, LSD, GD>.LoadedZallaVio<L> zallaVio = loadLevels(zallaVioId);
        if(zallaVio==null)
            return 0;
        if(zallaVio.levels==null)
            return 0;
        if(zallaVio.levels.getLevels()==null)
            return 0;
        return zallaVio.levels.getLevels().size();
    }


    /**
     * Returns null when the files are missing or unparsable. Otherwise it pairs each level with
     * its saved data by position, passing getLevelSD(l) as the fallback value.
     */
    public List<Round<L, LSD>> getRounds(String zallaVioId){
        FTCGameLikeApplication<L, LSD, GD>.LoadedZallaVio<L> zallaVio = loadLevels(zallaVioId);
        if(zallaVio==null)
            return null;
        if(zallaVio.levels==null)
            return null;

        ZallaVioSD<LSD> zallaVioSD = loadZallaVioSD(zallaVioId);
        int current = 0;
        List<Round<L, LSD>> rounds = new ArrayList<Round<L, LSD>>();
        // Indexes start at 0. A pack without saved data gets an empty ZallaVioSD.
        for(L l : zallaVio.levels.getLevels()){
            // current++ passes the old value, so with three levels the rounds get indexes 0, 1 and
            // 2 and the saved data is looked up at the same indexes.
            rounds.add(new Round<L, LSD>(current, l, zallaVio.directory, zallaVioSD.getLevelSD(current++, getLevelSD(l))));
        }
        return rounds;
    }


    /**
     * The caller supplies zallaVioSD, which must be non-null when the levels load.
     */
    public List<Round<L, LSD>> getRoundsWithSD(String zallaVioId, ZallaVioSD<LSD> zallaVioSD){
        // Same pairing as getRounds, but with saved data the caller holds, such as data not yet
        // written back.
        FTCGameLikeApplication<L, LSD, GD>.LoadedZallaVio<L> zallaVio = loadLevelsFor(zallaVioId, false);
        if(zallaVio==null)
            return null;
        if(zallaVio.levels==null)
            return null;

        int current = 0;
        List<Round<L, LSD>> rounds = new ArrayList<Round<L, LSD>>();
        for(L l : zallaVio.levels.getLevels()){
            rounds.add(new Round<L, LSD>(current, l, zallaVio.directory, zallaVioSD.getLevelSD(current++, getLevelSD(l))));
        }
        return rounds;
    }

    /**
     * callableRequest must be a RestRequest or the cast throws. The zip is named after the pack id
     * in the external cache dir, or the internal one if that is unavailable. The download id is
     * recorded with saveDownloadInfo so completion handling and stopDownload can find it.
     */
    public void startDownload(UrlSource callableRequest, String zallaVioId, String levelNameLoc) throws Exception {
        RestRequest request2 = (RestRequest) callableRequest;
        // The URL is resolved now from the chooser's current server.
        Uri uri = Uri.parse(RestUtils.getRestCmd(request2.url, request2.serverChooser, request2.debugInfo));
        File targetDir = getExternalCacheDir();
        if(targetDir==null)
            targetDir = getCacheDir();

        if(targetDir==null) {
            Log.e("studio_tmplt_old", "while startDownload cannot getCacheDir! uri:" + uri + " levelId:" + zallaVioId + " levelNameLoc:" + levelNameLoc);
            throw new IOException("cannot getCacheDir");
        }
        long enqueue;
        File file = new File(targetDir, zallaVioId+".zip");
        Uri destUri = Uri.fromFile(file);

        // Ordinal 1 selects the internal downloader. Any other mode goes through the system
        // DownloadManager, which allows Wi-Fi or mobile data but not roaming.
        if(getDownloadMode().ordinal()!=1){
            enqueue = getDownloadManager()
                    .enqueue(new DownloadManager.Request(uri)
                            .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                            .setAllowedOverRoaming(false)
                            .setDescription(String.format(getString(R.string.level_downloading), levelNameLoc))
                            .setDestinationUri(destUri));
        }else{
            String token = zallaVioId+".zip";
            // A random long serves as the id both for the map key and for the saved download info,
            // since this path has no DownloadManager id.
            DownloadTask task = new DownloadTask(token, uri.toString(), random2.nextLong());
            enqueue = task.id;
            // The request is handed over as a UrlSource, so its buildUrl yields the URL on the
            // chooser's current server.
            task.task = downloader.add(file.getPath(), task.url, request2,
                    new DownloadTaskCallback(this, task));
            downloadTasks.put(enqueue, task);
        }

        // Stored for both modes, so later lookups do not depend on which mode started the
        // download.
        saveDownloadInfo(zallaVioId, enqueue, destUri);
    }

    /**
     * Raw JSON of the pack's progress, or null if none was saved.
     */
    public String getSavedData(String zallaVioId){
        return prefs.getString(getSavedDataKey(zallaVioId), null);
    }

    /**
     * Never returns null, so callers can index into the result directly.
     */
    public ZallaVioSD<LSD> loadZallaVioSD(String zallaVioId) {
        String data = getSavedData(zallaVioId);
        if(data==null)
            return new ZallaVioSD<LSD>();

        // Saved data that cannot be parsed counts as no progress, like a pack without saved data.
        try {
            return gson.fromJson(data, getZallaVioSDType());
        }catch (Exception es){
            return new ZallaVioSD<LSD>();
        }
    }

    public void saveZallaVioSD(ZallaVioSD<LSD> zallaVioSD) {
        // Serialized with the subclass's type so the LSD elements keep their concrete class.
        String data = gson.toJson(zallaVioSD, getZallaVioSDType());
        // The data is saved under the current pack, so currentZallaVioId must name the pack this
        // data was loaded for.
        prefs.edit().putString(getSavedDataKey(getRestServerUrl()), data).commit();
    }

    public boolean hasSavedData(String zallaVioId){
        return getSavedData(zallaVioId)!=null;
    }

    /**
     * Worked example: "pack_3" gives "lp_saved_data_pack_3", and null gives "lp_saved_data".
     */
    public String getSavedDataKey(String zallaVioId){
        return zallaVioId==null?"lp_saved_data":"lp_saved_data_"+zallaVioId;
    }

    /**
     * Takes the part after the last underscore: "pack_12" gives 12, while "pack_x" and "pack" give
     * 0. restartDownload uses it for the "#n" label.
     */
    public int parseTrailingNumber(String zallaVioId){
        String[] parts = zallaVioId.split("_");
        if(parts.length>1) {
            try {
                return Integer.parseInt(parts[parts.length - 1]);
            }catch (Exception ex){}
        }
        return 0;
    }

    public GameVersion<GD> getLocalVersion() {
        return localVersion;
    }

    public GameVersion<GD> getRemoteVersion() {
        return remoteVersion;
    }

    public void setRemoteVersion(GameVersion remoteVersion) {
        this.remoteVersion = remoteVersion;
    }

    public LevelPacks getBundledLevelPacks() {
        return assetLevelPacks;
    }

    public GameVersion<GD> getDefaultVersion() {
        return defaultVersion;
    }

    public LevelPacks getStoredLevelPacks() {
        return storedLevelPacks;
    }

    /**
     * A null id means the default pack read from the asset root and counts as bundled. Otherwise
     * the pack must be in the asset list and marked embedded. This requires assetLevelPacks to be
     * loaded.
     */
    public boolean isBundledPack(String zallaVioId) {
        if(zallaVioId==null)
            return true;
        ZallaVio zallaVio = assetLevelPacks.getAnyPack(zallaVioId);
        return zallaVio!=null && zallaVio.isEmbedded();
    }

    /**
     * Same test as isBundledPack but against the current list, and false before that list is
     * loaded.
     */
    public boolean isEmbeddedZallaVio(String zallaVioId) {
        if(zallaVioId==null)
            return true;
        if(currentLevelPacks==null)
            return false;
        ZallaVio zallaVio = currentLevelPacks.getAnyPack(zallaVioId);
        return zallaVio!=null && zallaVio.isEmbedded();
    }

    /**
     * A pack is free when its price, the star threshold, is 0.
     */
    public boolean isFreeZallaVio(String zallaVioId) {
        // Ids missing from the current list are not free.
        ZallaVio zallaVio = currentLevelPacks.getAnyPack(zallaVioId);
        return zallaVio!=null && zallaVio.getStarThreshold()==0;
    }

    /**
     * Level files are plain JSON unless a game says otherwise.
     */
    public boolean isLevelsEncrypted() {
        return false;
    }

    /**
     * Sets the round to 0 and drops the saved progress in one commit, and returns the commit
     * result.
     */
    public boolean resetDownloadState(String zallaVioId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(getCurrentRoundKey(zallaVioId), 0);
        editor.remove(getSavedDataKey(zallaVioId));
        return editor.commit();
    }

    /**
     * Refuses bundled or embedded packs. It deletes the pack's folder under the levels dir and
     * only then resets its state, so a failed delete leaves the progress in place. Returns false
     * when the folder does not exist.
     */
    public boolean recycleGame(String zallaVioId) {
        if(isBundledPack(zallaVioId)||isEmbeddedZallaVio(zallaVioId))
            return false;
        File filesDir = LevelFiles.getLevelsDir(TemplateApplication.instance);
        if(filesDir==null){
            Log.e("studio_tmplt_old", "cannot getFilesDir in recycleGame zallaVioId:"+zallaVioId);
            return false;
        }
        File zallaVioDir = new File(filesDir, zallaVioId);
        if(!zallaVioDir.isDirectory())
            return false;

        try {
            FileUtils.deleteDirectory(zallaVioDir);
        }catch (IOException ioe){
            Log.e("studio_tmplt_old",
                    "cannot getFilesDir in recycleGame zallaVioId:" +
                            zallaVioId + " zallaVioDir" + zallaVioDir);
            return false;
        }
        return resetDownloadState(zallaVioId);
    }

    /**
     * Only status 1 counts. The offline-unknown status -1 does not.
     */
    public boolean needsUpdate(String zallaVioId) {
        return getDownloadStatus(zallaVioId)==1;
    }

    /**
     * Also true when the file exists but could not be parsed, because loadLevelsFor then returns a
     * result with null levels.
     */
    public boolean isZallaVioMissing(String zallaVioId) {
        FTCGameLikeApplication<L, LSD, GD>.LoadedZallaVio<L> zallaVio = loadLevels(zallaVioId);
        return zallaVio==null || zallaVio.levels==null;
    }

    /**
     * Checks only that the folder and the level file exist, not that the file parses.
     */
    public boolean hasLevelFiles(String zallaVioId) {
        File filesDir = LevelFiles.getLevelsDir(TemplateApplication.instance);
        if(filesDir==null)
            return false;
        File zallaVioDir = new File(filesDir, zallaVioId);
        return zallaVioDir.isDirectory() && new File(zallaVioDir, getLevelsFileName()).isFile();
    }

    /**
     * Needs localVersion set. Example: local server 3 and game 10 against remote server 3 and game
     * 11 gives true.
     */
    public boolean hasNewServerOrGameVersion() {
        return remoteVersion!=null && (localVersion.getServerVersion()<remoteVersion.getServerVersion()
                || localVersion.getGameVersion()< remoteVersion.getGameVersion());

    }

    public boolean hasNewLevelPacks() {
        return remoteVersion!=null && localVersion.getLevelPacksVersion()< remoteVersion.getLevelPacksVersion();
    }

    /**
     * The stored list becomes current before serializing, so the saved JSON is the new list. With
     * both flags false getLevelPacksFiltered returns that same object. loadLevelPacks reads the
     * "lvl_packs" key back on the next launch.
     */
    public void saveLevelPacks() {
        setCurrentLevelPacks(storedLevelPacks);
        localVersion.setLevelPacksVersion(remoteVersion.getLevelPacksVersion());

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("lvl_packs", gson.toJson(getLevelPacksFiltered(false, false)));
        editor.putInt("lvl_packs_ver", localVersion.getLevelPacksVersion());
        editor.commit();
    }

    /**
     * The update system records its previous values before the remote flag and data are copied in.
     * Null or initial game data removes "gd", so the next initGameData falls back to the defaults.
     */
    public void saveGameVersion() {
        if(updateSystem!=null)
            updateSystem.storeSomePreviousValuesBeforeNewGameDataApplied();
        localVersion.setDi(remoteVersion.isDi());
        localVersion.setGameData(remoteVersion.getGameData());

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("di", localVersion.isDi());
        if(localVersion.getGameData()==null || localVersion.getGameData().isInitial())
            editor.remove("gd");
        else
            editor.putString("gd", gson.toJson(localVersion.getGameData(), getGameDataType()));
        editor.commit();

        if(updateSystem!=null && updateSystem.needRelaunchUpdateDueToNewGameConfigValues())
            updateSystem.relaunchUpdateWithNewValues();
    }

    /**
     * Server and game versions come from code, but the level-pack version, debug flag and game
     * data come from preferences, with defaults as fallback. applyGameData runs only for
     * non-initial data. A failure in setLostValues is logged and loading continues, ending with
     * loadLevelPacks.
     */
    @Override
    public void initGameData() {

        defaultVersion = new GameVersion<GD>();
        defaultVersion.setServerVersion(getServerVersion());
        defaultVersion.setGameVersion(getGameVersionCode());
        defaultVersion.setLevelPacksVersion(getLevelPacksVersion());
        defaultVersion.setDi(getDefaultDi());
        defaultVersion.setGameData(getDefaultGameData());

        GameVersion<GD> gameVersion = new GameVersion<GD>();
        gameVersion.setServerVersion(getServerVersion());
        gameVersion.setGameVersion(getGameVersionCode());
        gameVersion.setLevelPacksVersion(prefs.getInt("lvl_packs_ver", getLevelPacksVersion()));
        gameVersion.setDi(prefs.getBoolean("di", getDefaultDi()));
        String jsonData = prefs.getString("gd", null);
        gameVersion.setGameData(jsonData==null?getDefaultGameData():(GD) gson.fromJson(jsonData, getGameDataType()));
        setLocalVersion(gameVersion);
        if(!getLocalVersion().getGameData().isInitial())
            applyGameData();
        try {
            getLocalVersion().getGameData().setLostValues(defaultVersion.getGameData());
        }catch (Exception e){
            Log.e("studio_tmplt_old", "! setLostValues load");
            e.printStackTrace();
        }
        loadLevelPacks();
    }

    public void setLocalVersion(GameVersion localVersion) {
        this.localVersion = localVersion;
    }

    public int getDownloadThreads() {
        return 4;
    }
    public abstract boolean getDefaultDi();
    public abstract GD getDefaultGameData();
    public abstract IServerListProvider<ServerInfo> getServerListProvider();
    public abstract Type getGameVersionType();
    public abstract Type getGameDataType();


    /**
     * This reads the local flag, which saveGameVersion copies from the server.
     */
    @Override
    public boolean isDebugInfoEnabled() {
        return localVersion.isDi();
    }

    @Override
    public boolean isInitialGame() {
        return getLocalVersion().getGameData().isInitial();
    }

    /**
     * The result differs depending on whether onCreate has set random2. loadLevelsFor and
     * hasLevelFiles look files up by this name, so they must run after onCreate.
     */
    public String getLevelsFileName(){
        return (random2==null?"txt":"in")+"fo"+
                (random2==null?"/":".")+
                TemplateApplication.reverseString(random2==null?"cod":"nosj");
    }

    /**
     * Used by decodeLevels. Like the file names, it depends on whether random2 is set.
     */
    public int getChunkSize() {
        return random2==null?55:50;
    }

    public int getFinishedCount(String zallaVioId) {
        ZallaVioSD<LSD> zallaVioSD = loadZallaVioSD(zallaVioId);
        if(zallaVioSD==null)
            return 0;
        return zallaVioSD.getFinnishedCount();
    }

    public String getLineSeparator() {
        return random2==null?"\n":"\n\r";
    }

    /**
     * Read only when loadLevelsFor is called with anyway=true.
     */
    public String getMoreLevelsFileName(){
        return (random2==null?"txt":"in")+"fo"+
                (random2==null?"/":"m.")+
                TemplateApplication.reverseString(random2==null?"cod":"nosj");
    }

    /**
     * Loads the saved progress from preferences on every call.
     */
    public int getStars(ZallaVio zallaVio){
        if (zallaVio == null)
            return 0;
        ZallaVioSD<LSD> zallaVioSD = loadZallaVioSD(zallaVio.getId());
        return computeStars(zallaVio, zallaVioSD);
    }

    /**
     * Sums over regular packs that are not terminated and are not deprecated, unless purchased.
     * pfd packs are not counted.
     */
    public int getTotalStars(){
        LevelPacks packs = getLevelPacksFiltered(true, false);
        int stars = 0;

        for(ZallaVio lp : packs.getLevelPacks())
            stars+=getStars(lp);

        return stars;
    }

    /**
     * Gives 0 for a pack the filters drop, even if progress is saved for it.
     */
    public int getStarsForPack(String zallaVioId){
        ZallaVio pack = getLevelPacksFiltered(true, false).getPack(zallaVioId);

        if (pack == null)
            return 0;
        return getStars(pack);
    }

    /**
     * Stars are given only when all levels are completed, graded by progress. Example: progress
     * 0.70 gives 2 stars and 0.93 gives 3. A completed pack at 0.28 still gets 0.
     */
    public int computeStars(ZallaVio zallaVio, ZallaVioSD<LSD> zallaVioSD){
        if (zallaVio == null)
            return 0;
        int stars = 0;
        if(zallaVioSD!=null && zallaVioSD.isCompleted(zallaVio.getLevelCount())){
            float progress = zallaVioSD.getProgress(getProgressCalculator());
            if(progress>=.93f)
                stars = 3;
            else if(progress>=.65f)
                stars = 2;
            else if(progress>=.29f)
                stars = 1;
        }
        return stars;
    }

    public void setStoredLevelPacks(LevelPacks storedLevelPacks) {
        this.storedLevelPacks = storedLevelPacks;
    }

    public DownloadManager getDownloadManager() {
        return downloadManager;
    }

    public abstract int getLevelPacksVersion();

    public int getPfdSize(boolean excludeEmbedded, boolean filtered) {
        return getLevelPacksFiltered(excludeEmbedded, filtered).pfdSize();
    }

    public abstract String getConfigPath();

    public abstract int getServerVersion();

    public abstract Type getZallaVioSDType();

    public abstract Type getLevelsType();

    public abstract int getGameVersionCode();

    public abstract boolean isMoreLevelsEnabled();

    public abstract int getMinServerVersion();

    public abstract List<MoreLevelsInfo> getMoreLevelsInfo();

    public abstract LSD getLevelSD(L level);
    public abstract boolean isConfigRequestEnabled();
    public abstract boolean isRestBusy();
    public abstract byte[] transformBytes(byte[] encodedPurchaseDateBytes) throws IOException;
    public abstract void applyGameData();
    public abstract DownloadMode getDownloadMode();
    public abstract LevelStorageHolder<LSD> getProgressCalculator();

    @Override
    public String getPrefsName() {
        return "brirelin";
    }

    /**
     * Unzips archives left in the cache for packs that have a download record but no level files,
     * for regular and pfd packs alike. A non-free pack is skipped if it is bundled, unpurchased or
     * already has files. Free packs pass this test even when their files exist. An exception is
     * logged and ends the scan.
     */
    public void checkForDownloadedAndNotUnzipped(){
        try {
            List<ZallaVio> levelPacks = getLevelPacksFiltered(false, false).getLevelPacks();
            for (ZallaVio pack : levelPacks) {
                String zallaVioId = pack.getId();
                if (!isFreeZallaVio(zallaVioId) && (isBundledPack(zallaVioId) || !isPurchased(zallaVioId) || hasLevelFiles(zallaVioId)))
                    continue;
                DownloadInfo downloadInfo = getDownloadInfo(zallaVioId);

                if (downloadInfo == null)
                    continue;
                File zippedFile = new File(downloadInfo.distFileUri.getPath());
                if (zippedFile.isFile())
                    unzipDownloaded(downloadInfo);
            }
            List<PFDZallaVio> pfdLevelPacks = getLevelPacksFiltered(false, false).getPfdPacks();
            if (pfdLevelPacks != null)
                for (PFDZallaVio pack : pfdLevelPacks) {
                    String zallaVioId = pack.getId();
                    if (!isFreeZallaVio(zallaVioId) && (isBundledPack(zallaVioId) || !isPurchased(zallaVioId) || hasLevelFiles(zallaVioId)))
                        continue;
                    DownloadInfo downloadInfo = getDownloadInfo(zallaVioId);

                    if (downloadInfo == null)
                        continue;
                    File zippedFile = new File(downloadInfo.distFileUri.getPath());
                    if (zippedFile.isFile())
                        unzipDownloaded(downloadInfo);
                }
        }catch (Exception eeee){
            Log.e("studio_tmplt_old",
                    "checkForDownloadedAndNotUnzipped e:" + eeee,
                    eeee);
        }
    }

    /**
     * @return 1 - needs update, -1 - pack is unknown and there is no network, 0 - otherwise
     */
    public int getDownloadStatus(String zallaVioId) {
        // Bundled packs never need downloading.
        if(isBundledPack(zallaVioId))
            return 0;
        // A pack missing from the stored list is reported as -1 when offline and 0 when online.
        ZallaVio zallaVio = getZallaVio(zallaVioId);
        if (zallaVio == null)
            return NetworkUtil.isNetworkOn(this)?0:-1;

        FTCGameLikeApplication<L, LSD, GD>.LoadedZallaVio<L> zallaVio1 = loadLevels(zallaVioId);
        // Example: a stored pack at version 5 with a local file at version 4 gives 1. A missing or
        // unreadable file also gives 1.
        return zallaVio1 == null || zallaVio1.levels == null || zallaVio.getVersion() != zallaVio1.levels.getVersion()?1:0;
    }

    /**
     * @return <p>null - no level files
     * <p>levels with <code>levels</code> == null - bad file
     */
    public FTCGameLikeApplication<L, LSD, GD>.LoadedZallaVio<L> loadLevelsFor(String zallaVioId, boolean anyway) {
        // Downloaded packs live under the levels dir in a folder named by the pack id. Bundled
        // packs are read from the assets instead.
        if(!isBundledPack(zallaVioId)){
            Levels<L> levels = null;
            File filesDir = LevelFiles.getLevelsDir(TemplateApplication.instance);
            if(filesDir==null)
                return null;

            File zallaVioDir = new File(filesDir, zallaVioId);
            if(!zallaVioDir.isDirectory())
                return null;

            File levelsFile = new File(zallaVioDir, getLevelsFileName());
            if(!levelsFile.isFile())
                return null;

            try {
                // In the unencrypted path a parse error is swallowed and a pack with null levels
                // is returned. isZallaVioMissing and getDownloadStatus treat that as a pack that
                // needs downloading.
                if(!isLevelsEncrypted()) {
                    String s = FileUtils.readFileToString(levelsFile, StandardCharsets.UTF_8);

                    try {
                        levels = gson.fromJson(s, getLevelsType());
                    }catch (Exception ex){}
                    return new LoadedZallaVio<L>(levels, zallaVioDir);
                }

                // With anyway set, the more-levels file is tried as plain JSON first. If it fails
                // to parse, the main file is decoded as usual.
                if(anyway) {
                    File moreLevelsFile = new File(zallaVioDir, getMoreLevelsFileName());
                    if (moreLevelsFile.isFile()) {
                        String s = FileUtils.readFileToString(moreLevelsFile, StandardCharsets.UTF_8);

                        try {
                            levels = gson.fromJson(s, getLevelsType());
                            return new LoadedZallaVio<L>(levels, zallaVioDir);
                        } catch (Exception ex) {
                        }
                    }
                }
                // Example for a 2000-byte file: i is 12 and i2 is 10. Arguments are evaluated left
                // to right, so the key uses 12 and 13, the decodeLevels charset uses 10 and 14,
                // and only then does --i make the final charset use 11 and 10.
                byte[] bytes = FileUtils.readFileToByteArray(levelsFile);
                int i = bytes.length>1024?12:11;
                try {
                    // key and charset are derived from the pack id and the file bytes
                    int i2 = i - 2;
                    String s2 = new String(decodeLevels(bytes,
                            KeyDeriver.derive(zallaVioId, decodeChecksum(bytes, i), KeyDeriver.deriveKeyPart(zallaVioId, decodeChecksum(bytes, i), i + 1)),
                            KeyDeriver.deriveKeyPart(zallaVioId, decodeChecksum(bytes, i2), i + 2)),
                            KeyDeriver.deriveKeyPart(zallaVioId, decodeChecksum(bytes, --i), i2));
                    levels = gson.fromJson(s2, getLevelsType());
                }catch (Exception e2){
                    // A file that fails to decode is retried as plain JSON. If that also fails the
                    // result is null, unlike the plain path, which returns null levels.
                    String s = FileUtils.readFileToString(levelsFile, StandardCharsets.UTF_8);

                    try {
                        levels = gson.fromJson(s, getLevelsType());
                    } catch (Exception ex) {
                        return null;
                    }
                }
                return new LoadedZallaVio<L>(levels, zallaVioDir);

            }catch (IOException ioe){}
            return null;
        }

        Levels<L> levels = null;
        try {
            if(!isLevelsEncrypted()) {
                // A null id reads from the asset root, otherwise from the pack's subfolder.
                String s = LevelFiles.readAsset(this, zallaVioId==null?getLevelsFileName():zallaVioId + "/" + getLevelsFileName());
                try {
                    levels = gson.fromJson(s, getLevelsType());
                }catch (Exception ex){}
                return new LoadedZallaVio<L>(levels, null);
            }

            if(anyway) {
                String s = LevelFiles.readAsset(this, zallaVioId==null?getMoreLevelsFileName():zallaVioId + "/" + getMoreLevelsFileName());
                try {
                    levels = gson.fromJson(s, getLevelsType());
                    return new LoadedZallaVio<L>(levels, null);
                }catch (Exception ex){}
            }

            String path = zallaVioId==null?getLevelsFileName():zallaVioId + "/" + getLevelsFileName();
            byte[] bytes = null;
            try {
                InputStream localeInput = getAssets().open(path);
                bytes = new byte[localeInput.available()];
                localeInput.read(bytes);
                localeInput.close();
            }catch (Exception ex){
                bytes = null;
            }
            // If the asset could not be opened, bytes is null, so the length check throws and the
            // outer catch returns null. Example for a 3000-byte asset: i is 11 and i3 is 13, so
            // the key uses 11 and 11, the decodeLevels charset uses 13 and 13, and after --i the
            // final charset uses 10 and 13.
            int i = bytes.length>2048?11:10;
            try {
                // key and charset are derived from the pack id and the file bytes
                int i3 = i + 2;
                String s2 = new String(decodeLevels(bytes,
                        KeyDeriver.derive(zallaVioId, decodeChecksum(bytes, i), KeyDeriver.deriveKeyPart(zallaVioId, decodeChecksum(bytes, i), i)),
                        KeyDeriver.deriveKeyPart(zallaVioId, decodeChecksum(bytes, i3), i3)),
                        KeyDeriver.deriveKeyPart(zallaVioId, decodeChecksum(bytes, --i), i3));
                levels = gson.fromJson(s2, getLevelsType());
            }catch (Exception e2){
                String s;
                s = LevelFiles.readAsset(this, zallaVioId==null?getLevelsFileName():zallaVioId + "/" + getLevelsFileName());

                try {
                    levels = gson.fromJson(s, getLevelsType());
                } catch (Exception ex) {
                    return null;
                }
            }
            return new LoadedZallaVio<L>(levels, null);

        }catch (Exception e){}
        return null;
    }

    /**
     * Step and offset come from getDecodeParams. The whole input is Base64-decoded with Commons
     * Codec, passed through the subclass's transformBytes, unswapped and finally passed to
     * restoreBytes with the offset.
     */
    public byte[] decodeLevels(byte[] data, String key, String charsetName) throws IOException {
        int[] params = ASimpleApplication.getDecodeParams(key, charsetName);
        int round = 0;
        int step = params[0];
        int offset = params[1];
        StringBuilder builder = new StringBuilder();
        int chunkSize = getChunkSize();
        int separatorLength = getLineSeparator().length();
        String text = new String(data, charsetName);
        int count = 0;
        for (int pos = 0; pos < text.length(); pos++) {
            count++;
            builder.append(text.charAt(pos));
            if (count % chunkSize == 0) {
                pos += separatorLength;
            }
        }
        byte[] decoded = transformBytes(Base64.decodeBase64(data));
        // Passes are clamped to 1..9. Example: step 20 and offset 4 give 8 passes starting at
        // stride 13, while step 5 and offset 4 give (1)/2 = 0, which is raised to 1 pass at stride
        // 5.
        int swapRounds = Math.max(1, Math.min(9, (step - offset) / 2));
        int stride = step - (swapRounds - 1);
        // swaps bytes back in several passes with a growing stride
        while (round < swapRounds) {
            int multiplier = 1;
            while (true) {
                // Pass m swaps stride*m with (m-1)*stride+offset. With stride 13 and offset 4 it
                // swaps 13 with 4, then 26 with 17, until the index passes the end. The stride
                // then grows by 1 for the next pass.
                int index = stride * multiplier;
                if (index > decoded.length - 1) {
                    stride++;
                    round++;
                    break;
                }
                int swapIndex = (multiplier - 1) * stride + offset;
                byte tmp = decoded[swapIndex];
                decoded[swapIndex] = decoded[index];
                decoded[index] = tmp;
                multiplier++;
            }
        }
        return TemplateApplication.restoreBytes(decoded, offset);
    }

    /**
     * Extracts into the external files dir, or the internal one if that is unavailable. A missing
     * URI, directory or file is logged and shown as a toast. DownloadObserver receives the zip and
     * the info for what follows the unzip.
     */
    public void unzipDownloaded(DownloadInfo downloadInfo) {
        try {
            Uri uri = downloadInfo.distFileUri;
            if(uri==null) {
                Log.e("studio_tmplt_old",
                        "cannot find URI for received file:"+downloadInfo);
                Toast.makeText(TemplateApplication.instance, getString(R.string.error_while_saving), Toast.LENGTH_LONG).show();
                return;
            }
            File targetDir = getExternalFilesDir(null);
            if(targetDir==null) {
                targetDir = getFilesDir();
            }
            if(targetDir==null){
                Log.e("studio_tmplt_old",
                        "cannot getFilesDir to unzip there recived file:" + uri.getPath());
                Toast.makeText(TemplateApplication.instance, getString(R.string.no_ability_to_save_downloaded_levels), Toast.LENGTH_LONG).show();
                return;
            }
            File zippedFile = new File(uri.getPath());
            if(!zippedFile.isFile()){
                Log.e("studio_tmplt_old", "!zippedFile.isFile() downloadInfo:"+downloadInfo);
                Toast.makeText(TemplateApplication.instance, getString(R.string.error_while_saving), Toast.LENGTH_LONG).show();
                return;
            }

            try {
                LevelFiles.unzip(zippedFile.getPath(), targetDir.getPath(),
                        new DownloadObserver(this, zippedFile, downloadInfo));
            } catch (IOException e) {
                Log.e("studio_tmplt_old",
                        "cannot unzip recived file:"+zippedFile.getPath()+" into "+targetDir.getPath(), e);
            }
        }catch (Exception e){
            Log.e("studio_tmplt_old", "file downloaded but exception:"+e, e);
        }

    }

    /**
     * The key includes both the current pack and its current round. Example: pack "p_2" at round 5
     * gives "round_completed_p_2_5".
     */
    @Override
    public void setRoundCompleted() {
        prefs.edit().putBoolean(getRoundCompletedKey(getRestServerUrl()), true).commit();
    }

    @Override
    public boolean isRoundCompleted() {
        return prefs.getBoolean(getRoundCompletedKey(getRestServerUrl()), false);
    }

    /**
     * Resets round and progress for the default pack and every regular and pfd pack in the current
     * list in a single commit. Purchase and round-completed flags are left untouched.
     */
    @Override
    public void resetRound(){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(getCurrentRoundKey(null), 0);
        editor.remove(getSavedDataKey(null));
        for(ZallaVio zallaVio : getLevelPacksFiltered(false, false).getLevelPacks()){
            editor.putInt(getCurrentRoundKey(zallaVio.getId()), 0);
            editor.remove(getSavedDataKey(zallaVio.getId()));
        }

        List<PFDZallaVio> pfdLevelPacks = getLevelPacksFiltered(false, false).getPfdPacks();
        if(pfdLevelPacks!=null)
            for(ZallaVio zallaVio : pfdLevelPacks){
                editor.putInt(getCurrentRoundKey(zallaVio.getId()), 0);
                editor.remove(getSavedDataKey(zallaVio.getId()));
            }
        editor.commit();
    }

    /**
     * Reads the current round from preferences on every call. With a null id at round 3 it gives
     * "round_completed3".
     */
    public final String getRoundCompletedKey(String zallaVioId) {
        return zallaVioId==null?"round_completed"+getCurrentRound():"round_completed_"+zallaVioId+"_"+getCurrentRound();
    }

    /**
     * Scoped to the current pack, like getCurrentRound.
     */
    @Override
    public void setCurrentRound(int currentRound) {
        prefs.edit().putInt(getCurrentRoundKey(getRestServerUrl()), currentRound).commit();
    }

    @Override
    public int getCurrentRound() {
        return prefs.getInt(getCurrentRoundKey(getRestServerUrl()), 0);
    }

    public ServerChooser getDownloadServerChooser() {
        if(downloadServerChooser ==null)
            downloadServerChooser =new ServerChooser<ServerInfo>(getServerListProvider());
        return downloadServerChooser;
    }

    /**
     * Example: "pack_3" gives "current_round_pack_3".
     */
    public String getCurrentRoundKey(String zallaVioId) {
        return zallaVioId==null?"current_round":"current_round_"+zallaVioId;
    }

    /**
     * directory is null for packs read from assets. levels is null when a plain file could not be
     * parsed.
     */
    public class LoadedZallaVio<L extends ILevel> {
        public Levels<L> levels;
        public File directory;
        public LoadedZallaVio(Levels<L> levels, File directory){
            this.levels = levels;
            this.directory = directory;
        }
    }

    /**
     * Looks in the stored list, which holds the server's pack versions. Returns null before that
     * list is set.
     */
    public ZallaVio getZallaVio(String zallaVioId) {
        if(storedLevelPacks==null)
            return null;
        return storedLevelPacks.getAnyPack(zallaVioId);
    }

    /**
     * The callback that handles the config response.
     */
    public RestCallback createRestCallback() {
        return new VersionCheckCallback(this);
    }

    public void setSavedUrl(String zallaVioId, String imageUrl){
        prefs.edit().putString(zallaVioId+"_url", imageUrl).commit();
    }

    /**
     * A null id is not under construction, but an id missing from the asset list is.
     */
    public boolean isUnderConstruction(String zallaVioId) {
        if(zallaVioId==null)
            return false;
        ZallaVio zallaVio = assetLevelPacks.getAnyPack(zallaVioId);
        return zallaVio==null || zallaVio.isUnderConstruction();
    }

    public int getZallaVioCount(boolean excludeEmbedded, boolean filtered) {
        return getLevelPacksFiltered(excludeEmbedded, filtered).size();
    }

    public PFDZallaVio getPfdPack(String pfdPackId, boolean excludeEmbedded, boolean filtered) {
        return getLevelPacksFiltered(excludeEmbedded, filtered).getPFDPack(pfdPackId);
    }

    public ZallaVio getPack(String zallaVioId, boolean excludeEmbedded, boolean filtered) {
        return getLevelPacksFiltered(excludeEmbedded, filtered).getPack(zallaVioId);
    }

    /**
     * Duplicates are ignored, so each listener is kept once.
     */
    public void addVersionListener(IVersionListener iVersionListener) {
        if(!versionListeners.contains(iVersionListener))
            versionListeners.add(iVersionListener);
    }

    public void removeVersionListener(IVersionListener iVersionListener) {
        versionListeners.remove(iVersionListener);
    }

    /**
     * Falls back to isPromoEnabled when the flag was never written.
     */
    @Override
    public boolean isFullVersion() {
        return prefs.getBoolean("full_version", isPromoEnabled());
    }

    public boolean shouldAnnounceMoreLevels() {
        return prefs.getBoolean("announce_more_levels", true) && isMoreLevelsEnabled();
    }

    public void disableAnnounceMoreLevels() {
        prefs.edit().putBoolean("announce_more_levels", false).commit();
    }

    public boolean isPurchased(String zallaVioId) {
        return prefs.getBoolean(zallaVioId + "_purchase", false);
    }

    /**
     * The user agent is package/versionCode, or "netroid/0" if the package lookup fails. The queue
     * has 4 workers.
     */
    public RequestQueue createRequestQueue(Context context) {
        String ua = "netroid/0";
        try {
            String packageName = context.getPackageName();
            ua = packageName + "/" + context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        int sdkInt = Build.VERSION.SDK_INT;

        // Running workers are stopped and fresh ones started.
        RequestQueue queue = new RequestQueue(ua, 4);
        queue.start();
        return queue;
    }

    /**
     * Begins with countMatchingBytes and checks bytes 0..i inclusive, so the array must be longer
     * than i. Java's % keeps the sign of negative bytes. Finally a count above 5 gains 1 and any
     * other loses 1, so 7 becomes 8 and 5 becomes 4.
     */
    public static int decodeChecksum(byte[] bytes, int i) {
        int checksum = BelsaNiaApplication.countMatchingBytes(bytes, i);
        int modulo = 1024 - i;
        int j = 0;
        do {
            int ost = bytes[j] % modulo;
            int ra = bytes.length*100;
            int ib = ost + i;
            if(ost==2 * i - 1 && ra < ib)
                checksum ++;
            j++;
        } while (j <= i);
        if(checksum>5)
            checksum = checksum+1;
        else
            checksum = checksum - 1;
        return checksum;
    }

    /**
     * False once the list activity is finishing, so no adapter is touched after that.
     */
    public boolean isActivityAlive() {
        return levelListActivity!=null && !levelListActivity.isFinishing();
    }

    /**
     * With both flags false this returns currentLevelPacks itself, not a copy. excludeEmbedded
     * builds a new list without terminated packs and without deprecated ones that were not
     * purchased. filtered applies the data source's filter to the regular packs.
     */
    public LevelPacks getLevelPacksFiltered(boolean excludeEmbedded, boolean filtered) {
        LevelPacks allLevelPacks = currentLevelPacks;
        if(excludeEmbedded) {
            List<ZallaVio> packs = new ArrayList<ZallaVio>();
            for (ZallaVio zallaVio : currentLevelPacks.getLevelPacks())
                if (zallaVio.isTerminate())
                    continue;
                else if (!zallaVio.isDeprecate())
                    packs.add(zallaVio);
                else if (isPurchased(zallaVio.getId()))
                    packs.add(zallaVio);
            List<PFDZallaVio> pfdPacks = new ArrayList<PFDZallaVio>();
            List<PFDZallaVio> curPfdLevelPacks = currentLevelPacks.getPfdPacks();
            if (curPfdLevelPacks != null)
                for (PFDZallaVio zallaVio : curPfdLevelPacks)
                    if (zallaVio.isTerminate())
                        continue;
                    else if (!zallaVio.isDeprecate())
                        pfdPacks.add(zallaVio);
                    else if (isPurchased(zallaVio.getId()))
                        pfdPacks.add(zallaVio);
            allLevelPacks = new LevelPacks(packs, pfdPacks);
        }
        if(filtered){
            ItemRegistry dataSource = getDataSource();
            // The identity check copies the lists only when no new object was built yet, so the
            // filter's setLevelPacks never alters currentLevelPacks.
            if(dataSource!=null && allLevelPacks==currentLevelPacks) {
                List<PFDZallaVio> curPfdLevelPacks = currentLevelPacks.getPfdPacks();
                allLevelPacks
                        = new LevelPacks(new ArrayList<ZallaVio>(currentLevelPacks.getLevelPacks()),
                        curPfdLevelPacks == null ? new ArrayList<PFDZallaVio>() : new ArrayList<PFDZallaVio>(curPfdLevelPacks));
            }
            // Only the regular packs are filtered and the pfd packs pass through unchanged. The
            // data source must implement ZallaVioFilter or the cast throws.
            if(dataSource!=null)
                allLevelPacks.setLevelPacks(
                        ((ZallaVioFilter)dataSource).filterLevelPacks(getZallaVioFilter(),
                        allLevelPacks.getLevelPacks()));
        }
        return allLevelPacks;
    }

    public void setCurrentLevelPacks(LevelPacks currentLevelPacks) {
        this.currentLevelPacks = currentLevelPacks;
    }

    /**
     * Loads the asset level packs and the current level packs, which come from the preferences
     * or, if nothing was saved yet, from the assets
     */
    public void loadLevelPacks(){
        // The asset JSON is parsed separately for the asset list and the current list, so the two
        // are distinct objects.
        String lvlPacksDefaultJson = LevelFiles.readAsset(this, "level_packs.json");

        if(lvlPacksDefaultJson==null)
            assetLevelPacks = new LevelPacks();
        else
            assetLevelPacks = gson.fromJson(lvlPacksDefaultJson, LevelPacks.class);

        String lvlPacksJson = prefs.getString("lvl_packs", null);

        if(lvlPacksJson==null)
            if(lvlPacksDefaultJson==null)
                setCurrentLevelPacks(new LevelPacks());
            else
                setCurrentLevelPacks(gson.fromJson(lvlPacksDefaultJson, LevelPacks.class));
        else
            setCurrentLevelPacks(gson.fromJson(lvlPacksJson, LevelPacks.class));
    }

    /**
     * The time is stamped before sending, so both throttles count from the request, not from its
     * response.
     */
    public void requestServerConfig(){
        lastRequestTime = System.currentTimeMillis();
        RestProvider.getInstance().callRestRequest(getServerConfigCmd(serverChooser),
                createRestCallback());
    }

    /**
     * The config request on the chooser's current server; the update system asks its own servers
     * with it.
     */
    public String getServerConfigCmd(ServerChooser chooser){
        String cmd;
        if(isConfigRequestEnabled()) {
            // The zipb64 query is added only with coins enabled. requestCounter grows once per
            // command built, so each request carries distinct debug info.
            cmd =
                    RestUtils.getRestCmd("config/" + getConfigPath()+(
                            isCoinsEnabled()?"?zipb64=true":""
                            ),
                            chooser, getRequestDebugInfo(requestCounter++));
        }else{
            cmd =
                    RestUtils.getRestCmd("hello", chooser, getRequestDebugInfo(requestCounter++));
        }
        return cmd;
    }

    /**
     * Requires both the cache dir used for the zip and the files dir used for unzipping, with the
     * same fallbacks as startDownload and unzipDownloaded.
     */
    public boolean hasStorageAvailable(){
        File filesDir = getExternalCacheDir();
        if(filesDir==null)
            filesDir = getCacheDir();
        File levelFilesDir = getExternalFilesDir(null);
        if(levelFilesDir==null)
            levelFilesDir = getFilesDir();

        return filesDir!=null && levelFilesDir!=null;
    }

    public void setBusy(boolean busy){
        this.busy = busy;
    }

    /**
     * The local flag or the REST layer's busy state.
     */
    public boolean isBusy(){
        return busy || isRestBusy();
    }



    @Override
    public void networkStatusChanged(NetworkUtil.NetworkType networkType) {
        // Acts only while no remote version is known and the network is on. Example: a network
        // change 3 s after a request, or without user activity, does nothing.
        if(remoteVersion != null || !NetworkUtil.isNetworkOn(networkType))
            return;

        if(System.currentTimeMillis()-lastRequestTime<=5000 || !isUserActivity())
            return;
        requestServerConfig();
    }

    public void checkForUpdates(boolean massiveUpdate) {
        // Three hours is 10,800,000 ms. The ad manager's version check runs on a massive update
        // whether or not the network is on.
        if(System.currentTimeMillis()-lastRequestTime > 3 * 60 * 60 * 1000
                && NetworkUtil.isNetworkOn(this))
            requestServerConfig();

        if(massiveUpdate)
            adManager.tryToCheckVersion();
    }

    @Override
    public void onCreate() {
        // The listener list is created before any callback can add to it. random2, the downloader
        // and downloadTasks must all exist before startDownload uses internal mode.
        super.onCreate();
        addNetworkStatusObserver(this);

        versionListeners = new ArrayList<IVersionListener>();
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        registerReceiver(
                downloadCompleteReceiver
                , new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        registerReceiver(
                downloadClickReceiver
                , new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED));
        random2 = new Random(System.currentTimeMillis());
        RequestQueue q = FTCGameLikeApplication.this.createRequestQueue(FTCGameLikeApplication.this.getApplicationContext());
        downloader = new DownloadRequestFactory(FTCGameLikeApplication.this, q, 1);

        downloadTasks = new ConcurrentHashMap<Long, DownloadTask>();
    }

    public void setLevelListActivity(AAbstractLevelListActivity levelListActivity) {
        this.levelListActivity = levelListActivity;
    }

    /**
     * The system mode removes the DownloadManager entry. The internal mode drops the task from the
     * map and discards it. The saved download info is not cleared here.
     */
    public void stopDownload(String zallaVioId) {
        DownloadInfo downloadInfo = getDownloadInfo(zallaVioId);
        if(downloadInfo==null){
            Log.e("studio_tmplt_old", "stopDownload downloadInfo == null levelId:"+zallaVioId);
            return;
        }
        if(getDownloadMode().ordinal()!=1){
            getDownloadManager().remove(downloadInfo.downloadId);
        }else{
            DownloadTask downloadTask = downloadTasks.remove(downloadInfo.downloadId);
            if(downloadTask!=null){
                try{
                    // discards the download unless it is already finished or discarded
                    downloadTask.task.discard();
                }catch (Exception e){
                    Log.e("studio_tmplt_old", "stopDownload ex in downloadTask.controller.discard e:"+e);
                }
            }else{
                Log.e("studio_tmplt_old", "stopDownload cannot find DownloadTask for downloadInfo:"+downloadInfo);
            }
        }
        if(isActivityAlive()) {
            levelListActivity.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Marks the current download server unavailable and retries on the next one with the pack id
     * as the path. Example: "pack_7" is labelled "#7". When no server is left, a toast shows the
     * error code and the unavailable marks are cleared.
     */
    public void restartDownload(DownloadInfo downloadInfo, int errorCode) {
        getDownloadServerChooser().markCurrentServerAsUnavailable();
        if(getDownloadServerChooser().choseNextServer()) {
            String zallaVioId = downloadInfo.zallaVioId;
            int roundNumber = parseTrailingNumber(zallaVioId);
            RestRequest request = new RestRequest(zallaVioId+"", getDownloadServerChooser(), getRequestDebugInfo(currentTimeStamp++));
            try {
                startDownload(request, zallaVioId, "#"+roundNumber);
            }catch (Exception e){
                Log.e("studio_tmplt_old", "cannot restartDownload zallaVioId "+zallaVioId+"! e: "+e, e);
                Toast.makeText(TemplateApplication.instance, getString(R.string.problems_with_downloading), Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(TemplateApplication.instance, getString(R.string.server_not_responds_try_later)+"\ncode:"+errorCode, Toast.LENGTH_LONG).show();
            getDownloadServerChooser().clearUnavailableServers(true);
        }
    }

    /**
     * Skips entries without a package id, entries whose app is installed and entries the reward
     * manager cannot award, and stops at packWantedSize. Example: with size 2 and five eligible
     * entries, the first two in order are returned. It returns null, not an empty list, when
     * nothing qualifies, and an entry that throws is logged and skipped.
     */
    public List<MoreLevelsInfo> chooseMoreLevelsInfo(
            List<MoreLevelsInfo> moreLevelsInfos, int packWantedSize){

        if(moreLevelsInfos==null)
            return null;
        List<MoreLevelsInfo> result = null;

        for(MoreLevelsInfo mli : moreLevelsInfos){
            String packageId = mli.getPackageId();
            if(packageId==null||packageId.isEmpty()||isAppInstalled(packageId))
                continue;
            try{
                if(!((RewardManager) getAdManager().getRewardManager()).canAward(packageId))
                    continue;
                if(result==null)
                    result = new ArrayList<MoreLevelsInfo>();
                result.add(mli);
                if(result.size()>=packWantedSize)
                    break;
            }catch (Exception e){
                Log.e("studio_tmplt_old",
                        "FTCGameLikeApplication chooseMoreLevelsInfo "+
                                "moreLevelsInfos:"+moreLevelsInfos+" packageId:"+packageId+" e:"+e, e);
            }
        }
        return result;
    }

}
