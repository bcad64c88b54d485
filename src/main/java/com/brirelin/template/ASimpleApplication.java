/*
 * Base Android application object that wires consent, ad serving, coin rewards, network-status
 * fan-out and scheduled update hooks together in onCreate, and keeps small persisted state in
 * prefs (sound flag, category filter, a counter, download bookkeeping). onCreate runs in a fixed
 * order: the consent manager and REST provider are initialized, static handler listeners are
 * pointed here, and game data is set up before the ad manager and stat logger are built. The
 * server chooser and observer list then exist before the ad manager is registered as an observer,
 * and the update system is created last. Alarm, boot, network and inactivity callbacks reach that
 * update system only once it exists. Installed package names are cached in a set guarded by a lock
 * and rebuilt lazily when marked stale, and subclasses supply all configuration through the
 * abstract getters.
 */
package com.brirelin.template;

import core.util.common.AppUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import ad.manager.AdVarManager;
import ad.manager.AdVarStatLogger;
import ad.manager.RewardManager;
import core.game.rewards.AppForCoins;
import core.game.rewards.AppsForCoinsHelper;
import app.rewards.RewardDataListener;
import core.game.support.ConsentFormListener;
import core.game.support.ConsentStatusListener;
import app.dialog.NetworkStatusObserver;
import app.consent.ConsentInfoListener;
import app.consent.ConsentManager;
import app.consent.DeviceIdProvider;
import app.zallavio.ui.DownloadInfo;
import app.zallavio.ui.IdentifiedItem;
import app.zallavio.ui.ItemRegistry;
import b.g.a.b.PromoInfo;

import com.google.ads.consent.ConsentInformation;
import com.google.gson.Gson;
import com.bravaren.template.TemplateApplication;
import com.bravaren.template.getcoins.GetCoinsActivity;
import com.brirelin.coins.RewardData;
import com.brirelin.common.Constants;
import com.brirelin.common.ads.storage.v2.AdBlock;
import com.brirelin.common.ads.storage.v2.AdPart;
import com.brirelin.common.ads.storage.v2.AdPartLoc;
import com.brirelin.common.ads.storage.v2.AdSelfPromoListPart;
import com.brirelin.common.advar.mobile.IAdManager;
import com.brirelin.common.advar.mobile.IAdManagerHelper;
import com.brirelin.common.advar.mobile.IAdVarStatLogger;
import com.brirelin.common.advar.mobile.IAdVarStatLoggerHelper;
import com.brirelin.common.advar.mobile.SomeStringReason;
import com.brirelin.common.consent.IConsentUpdateStatusListener;
import com.brirelin.common.locale.LocaleUtils;
import com.brirelin.common.network.INetworkStatusMainObserver;
import com.brirelin.common.network.INetworkStatusObserver;
import com.brirelin.common.network.NetworkChangeReceiver;
import com.brirelin.common.network.NetworkUtil;
import com.brirelin.common.rest.IServerListProvider;
import com.brirelin.common.rest.RestProvider;
import com.brirelin.common.rest.RestProviderVolley;
import com.brirelin.common.rest.ServerChooser;
import com.brirelin.common.storage.ServerInfo;
import com.brirelin.common.update.AInactivityHandler;
import com.brirelin.common.update.AUpdateBootHandler;
import com.brirelin.common.update.AUpdateHandler;
import com.brirelin.common.update.AUpdateNetworkChangeHandler;
import com.brirelin.common.update.AUpdateSystem;
import com.brirelin.common.update.IInactivityAlarmListener;
import com.brirelin.common.update.IUpdateAlarmListener;
import com.brirelin.common.update.IUpdateBootListener;
import com.brirelin.common.update.IUpdateNetworkListener;
import com.brirelin.template.zallavio.storage.ZallaVio;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Implements many listener and helper interfaces so that static broadcast handlers, the ad manager
 * and the reward system can all call back into this single application instance; a concrete
 * subclass must provide every abstract configuration method.
 */
public abstract class ASimpleApplication extends TemplateApplication implements INetworkStatusMainObserver, IServerListProvider<ServerInfo>, IAdManagerHelper, RewardDataListener, AppsForCoinsHelper, IUpdateAlarmListener, IUpdateBootListener, IUpdateNetworkListener, IAdVarStatLoggerHelper, IInactivityAlarmListener
{
    public static final String TAG_VTMP = "demo_tmplt_old";
    public static final String TAG_CNS = "demo_tmplt_2z";
  public Gson gson;
  /**
   * Built in onCreate from the ad unit id and the version string and sent as p4 by
   * getRequestDebugInfo; stays null until onCreate reaches that step.
   */
  public String  debugTag = null;
  /**
   * Read from PackageManager in onCreate and sent as p0; stays null if that lookup throws.
   */
  public String appVersionName = null;

    /**
     * Seeded with the current time in onCreate and used only by chooseRandomAdPart, so that method
     * needs onCreate to have run.
     */
    public Random random;
    /**
     * Holds a single listener: setting a new one replaces the old one.
     */
    public IConsentUpdateStatusListener consentUpdateListener;
    /**
     * Reset to false in onCreate; tryToUpdateConsentStatus consumes it, clearing it and notifying
     * the listener instead of starting a new status request.
     */
    public boolean consentStatusPending;
    public IAdManager adManager;
    public IAdVarStatLogger adVarStatLogger;

    public void setConsentUpdateListener(IConsentUpdateStatusListener consentUpdateListener) {
        Log.e(TAG_CNS, "setConsentUpdateListener listener:" + consentUpdateListener);
        this.consentUpdateListener = consentUpdateListener;
    }

    public void removeConsentUpdateListener(IConsentUpdateStatusListener listener) {
        // The removal uses identity, so a listener that was already replaced cannot clear the
        // newer one registered after it.
        Log.e(TAG_CNS, "removeConsentUpdateListener listener:" + listener + " " + (consentUpdateListener == listener));
        if (consentUpdateListener == listener) {
            consentUpdateListener = null;
        }
    }

    public IAdManager getAdManager() {
        return adManager;
    }

    public IAdVarStatLogger getAdVarStatLogger() {
        return adVarStatLogger;
    }


    // Reward Data Listener methods
    //==============================
    @Override
    public void onRewardsLoaded(Map<String, RewardData.RewardEntry> adClicked) {
        // Folds every entry into one credit and one toast: counts are summed and labels are
        // appended one per line after the installed header. For example, entries counting 5 and 10
        // lead to a single addCoins(15) and a toast that lists both labels.
        String reward = getString(R.string.received_the_award) + " ";
        int awardSum = 0;
        final String DRAW_AWARD = " ";
        String installMsg = DRAW_AWARD + getString(R.string.received_coins) + "\n\n" + getString(R.string.installed) + " ";
        String get;
        for (Map.Entry<String, RewardData.RewardEntry> installApp : adClicked.entrySet()) {
            final RewardData.RewardEntry rewardEntry = installApp.getValue();
            get = rewardEntry.label;
            installMsg += "\n" + get;
            awardSum += rewardEntry.count;
            try {
                // Runs once per reward entry; a failure is only logged, so one failing stat call
                // does not stop the summing of the rest.
                onDifficultyStat();
            } catch (Exception e) {
                Log.e(TAG_VTMP, "cannot statDifficulty while applyReward e:" + e, e);
            }
        }
        // An empty map or entries that all count zero credit nothing and show no toast.
        if (awardSum > 0) {
            addCoins(awardSum);
            reward += awardSum + installMsg;
            final Toast toast = Toast.makeText(this, reward, Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * Last status accepted by mainNetworkStatusChanged; onCreate starts it as not connected.
     */
    public NetworkUtil.NetworkType networkType;
     
    public void processPendingRewards() {
        // The cast requires the ad manager's reward manager to be a RewardManager, and adManager
        // is only set in onCreate.
        RewardManager rewardManager = (RewardManager)getAdManager().getRewardManager();
        rewardManager.applyRewards();
    }

    // Sound methods
    //==============
    public boolean soundEnabled;
    public void loadSoundEnabled() {
        // Sound defaults to enabled when the key was never written.
        soundEnabled = prefs.getBoolean("is_s_e", true);
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        // Writes only on an actual change, and commit writes synchronously.
        if (this.soundEnabled != soundEnabled) {
            this.soundEnabled = soundEnabled;
            prefs.edit().putBoolean("is_s_e", this.soundEnabled).commit();
        }
    }

    // Level filter methods
    //=====================
    public IdentifiedItem getZallaVioFilter() {
        // Reads the id stored by setZallaVioFilter; when the key is absent, getCategoryById
        // receives null.
        return getCategoryById(prefs.getString("lpl_filter_category", null));
    }

    public void setZallaVioFilter(IdentifiedItem filter) {
        // A null filter removes the key, so getZallaVioFilter then passes null to
        // getCategoryById.
        if (filter == null) {
            prefs.edit().remove("lpl_filter_category").commit();
        } else {
            prefs.edit().putString("lpl_filter_category", filter.getId()).commit();
        }
    }

    /**
     * Cached set of installed package names: null until the first refresh and then reused, read
     * and rebuilt under installedAppsLock.
     */
    public Set<String> installedAppPackages = null;

    public String deviceUuid;
  public boolean userActivity;
  public DeviceIdProvider uuid;

    public boolean isUserActivity() {
        return userActivity;
    }

    /**
     * Before onCreate builds the ad manager, only the field changes; afterwards the value is also
     * passed on to the ad manager.
     */
    public void setUserActivity(boolean userActivity) {
        this.userActivity = userActivity;
        if (adManager != null) {
            adManager.setWasUserActivity(userActivity);
        }
    }

    public void onActivityStart( final Activity activity )
    {
    }

    public void onActivityStop( final Activity activity )
    {
    }


  @Override
  public String getPackageId()
  {
    // A non-null debug package id overrides the real package name everywhere getPackageId is used.
    return Constants.___DBG_PACKAGE_ID != null ? Constants.___DBG_PACKAGE_ID : getPackageName();
  }

    public String getDeviceUuid() {
        return deviceUuid;
    }

  @Override
  public String getRequestDebugInfo(long id) {
      // Returns null when debug info is off; otherwise a query string of version, device id,
      // current millis, the request id and the debug tag, where a null field prints as "null".
      if (!isDebugInfoEnabled()) {
          return null;
      }
      return "p0=" + appVersionName + "&p1=" + getDeviceUuid() + "&p2=" + System.currentTimeMillis() + "&p3=" + id + "&p4=" + debugTag;
  }

    public PromoInfo chooseRandomAdPart() {
        // Returns no offer when isAdsFreeBelow(100) is false.
        if (!isAdsFreeBelow(100)) {
            return null;
        }
        final List<PromoInfo> installOffers = getInstallOffers();
        if (installOffers.isEmpty()) {
            return null;
        }
        // With a single offer there is nothing to weigh, so it is returned directly.
        if (installOffers.size() == 1) {
            return installOffers.get(0);
        }
        // Only the first two offers are ever chosen, split 70/30. For example, 1234567 gives 67
        // and picks the first offer, and 1234585 gives 85 and picks the second. Math.abs of
        // Integer.MIN_VALUE stays negative, and its remainder falls below 70, so it picks the
        // first.
        final int nextInt = Math.abs(random.nextInt()) % 100;
        final int firstOfferPercent = 70;
        if (nextInt < firstOfferPercent) {
            return installOffers.get(0);
        }
        return installOffers.get(1);
    }

    @Override
    public boolean limit(Constants.AD_WHERE adWhere, SomeStringReason reason) {
        // Set when the ad-free check blocks this placement; the install-limit check still runs
        // when it stays false.
        boolean laf = false;
        if (adWhere != null) {
            // ad places are grouped by their enum ordinal
            switch(adWhere.ordinal()) {
                case 0:
                case 1:
                case 4:
                case 13:
                    if (!isAdsFreeBelow(300)) {
                        laf = true;
                    }
                    break;
                case 2:
                case 5:
                    if (!isAdsFreeBelow(100)) {
                        laf = true;
                    }
                    break;
                case 3:
                    break;
                case 6:
                case 7:
                    if (!isAdsFreeBelow(200)) {
                        laf = true;
                    }
                    break;
                default:
                    // Unknown ordinals are only logged and not blocked here; the install-limit
                    // check below still applies.
                    Log.e(TAG_VTMP, "bad ads where in choseAd where:" + adWhere);
                    break;
            }
        }
        if (laf) {
            // The reason codes tell the caller which check blocked the placement: "laf" for this
            // one and "lln" for the install limit.
            if (reason != null) reason.setReason("laf");
            return true;
        }
        if (isInstallLimitReached(adWhere)) {
            if (reason != null) reason.setReason("lln");
            return true;
        }
        return false;
    }

    public boolean isInstallLimitReached(Constants.AD_WHERE adWhere) {
        // Applies only to ordinal 2. A limit of 3 with a stored count of 1 blocks, a count of 3 no
        // longer blocks, and a limit of zero or less never blocks.
        if (adWhere != null && adWhere.ordinal() == 2) {
            final int adInstallLimit = getAdInstallLimit();
            if (adInstallLimit > 0 && getRandomCount() < adInstallLimit) {
              return true;
            }
        }
        return false;
    }

    public int getRandomCount() {
        // Persisted counter compared with getAdInstallLimit; it reads 0 when never written.
        return prefs.getInt("en_rnd_cnt", 0);
    }

    public int incrementRandomCount() {
        // Returns the new value: a stored 4 is written back as 5 and 5 is returned.
        int randCount = getRandomCount() + 1;

        prefs.edit().putInt("en_rnd_cnt", randCount).commit();

        return randCount;
    }

    public abstract int getAdInstallLimit();

    @Override
    public abstract boolean isFullVersion();

    /**
     * Guards every read and rebuild of installedAppPackages.
     */
    public Object installedAppsLock = new Object();
    /**
     * Starts true so the first query builds the set; resetCacheInstalledApps sets it again to
     * force a rebuild on the next query.
     */
    public boolean installedAppsStale = true;

    @Override
    public void resetCacheInstalledApps() {
        Log.e(TAG_VTMP, "resetCacheInstalledApps");
        installedAppsStale = true;
    }

    public final void refreshInstalledApps() {
        // Fast path without the lock; the condition is checked again inside the lock so that two
        // threads do not both rebuild.
        if (!installedAppsStale && installedAppPackages != null) return; // been recently updated

        synchronized (installedAppsLock) {
            if (installedAppsStale || installedAppPackages == null) {
                try {
                    Log.d(TAG_VTMP, "ASimpleApplication checkForUpdateInstalledApp "
                            + "needUpdateInstalledApps:" + installedAppsStale + " installedApps:" + installedAppPackages);

                    if (installedAppPackages == null) {
                        // An existing set is cleared and refilled in place, and readers take their
                        // copy under the same lock.
                        installedAppPackages = new HashSet<String>();
                    } else {
                        installedAppPackages.clear();
                    }

                    final PackageManager packageManager = getPackageManager();
                    final List<ApplicationInfo> applications = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
                    for (final ApplicationInfo app : applications) {
                        installedAppPackages.add(app.packageName);
                    }
                    // Cleared only after a full successful pass, so a thrown error leaves the
                    // cache stale and the next call retries.
                    installedAppsStale = false;
                } catch(Throwable t) {
                    Log.e(TAG_VTMP, "cannot checkForUpdateInstalledApp t:" + t);
                }
            }
        }
    }

    @Override
    public String getApplicationTitle(String packageId) {
        // Returns null when the package is not installed.
        String title = null;
        final PackageManager packageManager = getPackageManager();
        ApplicationInfo app = null;
        try {
            app = packageManager.getApplicationInfo(packageId, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // not installed
        }
        if (app != null) {
            title = (String) packageManager.getApplicationLabel(app);
        }
        return title;
    }

    @Override
    public void openAppsForCoins(Activity activity, boolean isScreenLockerOrCoinsWall) {
        // Each known list type opens its own activity, and any other type opens nothing; the
        // boolean reaches only the ADVAR screen, as its "removeBuyCoinsBttn" extra.
        if (getAppsForCoinsListType() == Constants.AppsForCoinsListType.ANCLIX) {
            activity.startActivity(new Intent(activity, GetCoinsActivity.class));
        } else if (getAppsForCoinsListType() == Constants.AppsForCoinsListType.ADVAR) {
            activity.startActivity(new Intent(activity, AppsForCoinsActivity.class).putExtra("removeBuyCoinsBttn", isScreenLockerOrCoinsWall));
        }
    }

    public List<AppForCoins> getAppsForCoins(boolean excludeInstalled, boolean onlyRewardable, boolean filterByLocale) {
        // A copy of the installed set, taken only when installed apps are to be excluded.
        Set<String> installedApps;
        if (excludeInstalled) {
            installedApps = getInstalledApps();
        } else {
            installedApps = null;
        }
        List<AppForCoins> apps = new ArrayList<AppForCoins>();
        // Offers come only from the COINS_FOR_APPS_LIST ad block, and only from its self-promo
        // list parts; a missing block yields an empty list.
        AdBlock adBlock = adManager.getAdVarData().getAdBlock(Constants.AD_WHERE.COINS_FOR_APPS_LIST);
        if (adBlock != null) {
            String locale = LocaleUtils.getLocale(this);
            for (AdPart part : adBlock.getParts()) {
                if (part instanceof AdSelfPromoListPart) {
                    AdSelfPromoListPart promoPart = (AdSelfPromoListPart) part;
                    String packageId = promoPart.getPackageId();
                    // Because && binds tighter than ||, a part is skipped when it is installed and
                    // exclusion is on, or when it is not awardable and onlyRewardable is on.
                    if (excludeInstalled && installedApps != null && installedApps.contains(packageId)
                            || onlyRewardable && !((RewardManager) adManager.getRewardManager()).canAward(packageId)) {
                        continue;
                    }
                    if (filterByLocale) {
                        // "in" keeps only the listed locales, "out" skips them
                        AdPartLoc loc = part.getLoc();
                        if (loc != null) {
                            try {
                                if (loc.getLocType().equalsIgnoreCase("in")) {
                                    // The device locale is lowercased before the lookup, so it
                                    // only matches lowercase entries in the locs list.
                                    if (!loc.getLocs().contains(locale.toLowerCase())) {
                                        continue;
                                    }
                                } else if (loc.getLocType().equalsIgnoreCase("out")
                                        && loc.getLocs().contains(locale.toLowerCase())) {
                                    continue;
                                }
                            } catch (Exception e) {
                                // Any exception while checking the locale rule is logged and the
                                // part is still kept.
                                Log.e("demo_advar_old",
                                        "while getAppsForCoins adPart:" + part + "locale:" + locale + " e:" + e, e);
                            }
                        }
                    }
                    // Title and body fall back to the part's defaults when no localized text
                    // matches.
                    String title = LocaleUtils.localize(locale, promoPart.getTitleLoc(), promoPart.getDefaultTitle());
                    String body = LocaleUtils.localize(locale, promoPart.getBodyLoc(), promoPart.getDefaultBody());
                    apps.add(new AppForCoins(packageId, promoPart.getReward(), title, body));
                }
            }
        }
        return apps;
    }

    @Override
    public Set<String> getInstalledApps() {
        // Returns a new copy, so callers can iterate without holding the lock; the result is never
        // null and is empty if the cache could not be built.
        refreshInstalledApps();
        Set<String> installedApps = null;
        synchronized (installedAppsLock) {
            try {
                if (installedAppPackages != null) {
                    installedApps = new HashSet<String>(installedAppPackages);
                }
            } catch(Throwable t) {
                Log.e(TAG_VTMP, "cannot getInstalledApps t:" + t);
            }
        }

        if (installedApps == null) {
            installedApps = new HashSet<String>();
        }

        return installedApps;
    }

    @Override
    public boolean isAppInstalled(String packageId) {
        // A null id answers false without touching the cache.
        if (packageId == null) return false;
        refreshInstalledApps();
        synchronized (installedAppsLock) {
            try {
                if (installedAppPackages == null) return false; // not found
                return installedAppPackages.contains(packageId);
            } catch(Throwable t) {
                Log.e(TAG_VTMP, "cannot check isAppInstalled packageId:" + packageId + " t:" + t);
            }
        }
        return false;
    }

    // derives two check numbers from the byte sum of the encoded data and its digit sums
    public static int[] checksumParts(String data, String encoding) throws UnsupportedEncodingException
    {
        // String bytes are signed, so non-ASCII bytes lower the sum; a negative sum gives negative
        // digit remainders and a leading '-' whose getNumericValue is -1. For example, "ab" in
        // UTF-8 sums 97+98=195.
        byte[] byteData = data.getBytes(encoding);
        int sum = 0;
        for (int i = 0; i < byteData.length; i++)
        {
            sum += byteData[i];
        }

        // Digit sum of the byte sum: 195 gives 1+9+5=15.
        int sum2 = 0;
        while (sum != 0)
        {
            sum2 += sum % 10;
            sum /= 10;
        }

        // Digit sum of that result: 15 gives 1+5=6.
        final char[] chars = ("" + sum2).toCharArray();
        int chSum = 0;
        for (char ch: chars)
        {
            chSum += Character.getNumericValue(ch);
        }

        // When the two are closer than 5 the first value is replaced. For "ab", 15-6=9, so [15,6]
        // is returned; a single byte 1 gives 1 and 1, a difference of 0, and (int)(1.986*3)=5, so
        // it returns [5,1].
        if (sum2 - chSum < 5) sum2 = (int)(1.986f * (sum2 + sum2 + chSum));

        return new int[] {sum2, chSum};
    }

    public void removeFromParent(View view) {
        // Does nothing when the view has no parent or the parent is not a ViewGroup.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup)view.getParent()).removeView(view);
        }
    }

    public void removeViewIfFullVersion(View view) {
        if (view != null && isFullVersion()) {
            removeFromParent(view);
        }
    }

    public boolean hasDownload(String zallaVioId) {
        // -1 is the default for an id with no recorded download.
        return getDownloadId(zallaVioId) != -1;
    }

    public DownloadInfo getDownloadInfo(String zallaVioId) {
        // Reading the info also erases the stored record, so a second call for the same id finds
        // no download id and returns null.
        final long downloadId = getDownloadId(zallaVioId);
        return clearDownloadInfo(downloadId);
    }

    public long getDownloadId(String zallaVioId) {
        final String key = downloadIdKey(zallaVioId);
        return prefs.getLong(key, -1);
    }

    /**
     * The three keys link each download both ways: zallaVio id to download id, and download id to
     * zallaVio id and file path.
     */
    public final String downloadIdKey(String zallaVioId) {
        return "dwn_id_" + zallaVioId;
    }
    public final String downloadZallaVioKey(long dwnId) {
        return "dwn_lp_id_" + dwnId;
    }
    public final String downloadFileUriKey(long dwnId) {
        return "dwn_file_uri_" + dwnId;
    }

    public void saveDownloadInfo(String zallaVioId, long downloadId, Uri distFileUri) {
        // All three keys are written in one commit. distFileUri must be non-null, and only its
        // path is stored, so the value parsed back later has no scheme.
        prefs.edit().putString(downloadZallaVioKey(downloadId), zallaVioId)
                .putString(downloadFileUriKey(downloadId), distFileUri.getPath())
                .putLong(downloadIdKey(zallaVioId), downloadId).commit();
    }

    public DownloadInfo clearDownloadInfo(long downloadId) {
        // Both reverse entries must exist. All three keys are removed, the forward key being built
        // from the stored id; otherwise the method logs, leaves the prefs untouched and returns
        // null.
        final String zallaVioId = getDownloadedZallaVioId(downloadId);
        final Uri fileUri = getDownloadedFileUri(downloadId);
        if (zallaVioId != null && fileUri != null) {
            DownloadInfo downloadInfo = new DownloadInfo(zallaVioId, downloadId, fileUri);
            Log.d(TAG_VTMP, "clearDownloadInfo downloadInfo: " + downloadInfo);
            prefs.edit().remove(downloadZallaVioKey(downloadInfo.downloadId))
                    .remove(downloadFileUriKey(downloadInfo.downloadId))
                    .remove(downloadIdKey(downloadInfo.zallaVioId)).commit();
            return downloadInfo;
        }
        Log.e(TAG_VTMP, "while clearDownloadInfo zallaVioId:" + zallaVioId + " fileUri:" + fileUri + " downloadId:" + downloadId);
        return null;
    }

    public String getDownloadedZallaVioId(long downloadId) {
        return prefs.getString(downloadZallaVioKey(downloadId), null);
    }

    public Uri getDownloadedFileUri(long downloadId) {
        try {
            // Any exception while reading or parsing is logged and yields null.
            return Uri.parse(prefs.getString(downloadFileUriKey(downloadId), null));
        } catch(Exception e) {
            Log.e(TAG_VTMP, "while getDownloadedFileUri downloadId:" + downloadId);
        }
        return null;
    }

    // std override methods
    //====================
    @Override
    public void onCreate() {
        super.onCreate();

        // init consent manager
        ConsentManager.initialize(this);
        // Runs right after the consent manager is initialized and before anything that uses
        // ConsentManager.getInstance or RestProvider.getInstance below.
        RestProviderVolley.initInstance(this);
        consentStatusPending = false;

        userActivity = false;

        // update points
        AUpdateHandler.listener = this;
        // The handlers call back through these static fields, and each callback forwards only once
        // updateSystem has been created at the end of this method.
        AUpdateBootHandler.listener = this;
        AUpdateNetworkChangeHandler.listener = this;
        AInactivityHandler.listener = this;

        // The main-observer registration runs only on API 24 and later, and any failure is
        // ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                NetworkUtil.addNetworkStatusMainObserver(this, new NetworkStatusObserver(this));
            } catch(Exception e) { /* ignore */ }
        }

        loadSoundEnabled();
        gson = new Gson();
        random = new Random(System.currentTimeMillis());

        // Game data is initialized before the ad manager is built, since its constructor arguments
        // come from the subclass configuration getters.
        initGameData();
        // Needs the ConsentManager initialized above for its GDPR flag.
        adManager = new AdVarManager(this, this, this, true, isAdsAvailable(), getAdAppId(), false, ConsentManager.getInstance().isAffectedByGDPR(), isAdsTestMode());
        // Uses the REST provider instance initialized at the start of onCreate.
        adVarStatLogger = new AdVarStatLogger(getPackageId(), RestProvider.getInstance(), this, this, false);

        try {
            uuid = new DeviceIdProvider(this.getApplicationContext());
            // If this throws, deviceUuid stays null and request debug info sends "null" as p1.
            deviceUuid = uuid.getDeviceId();
        } catch (Throwable t) {
            Log.e(TAG_VTMP, "cannot generate uuid e:" + t, t);
        }
      // debug tag: part of the ad unit id before '/' plus four chars near the end of the version string
      try
      {
          // The tag starts empty, so when a substring bound throws for a short id or version, the
          // tag keeps whatever had been appended and never stays null.
          debugTag = "";
        String id = adManager.getAdId(Constants.AD_WHERE.GAME_WIN_SCREEN_INTERSTITIAL, Constants.AD_TYPE.ADMOB);
        if (id != null) {
          int index = id.indexOf('/');
          if (index != -1)  {
            debugTag += id.substring(23, index);
          }
        }
        String version = getVersionName();
          if (version != null) { debugTag += ":" + version.substring(version.length() - 14, version.length() - 10); }
      }
      catch (Exception e)
      {
          Log.e(TAG_VTMP, "bad ngs e:" + e);
      }
        try {
            // A lookup failure only logs and leaves appVersionName null.
            appVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            Log.e(TAG_VTMP, "ver:" + appVersionName);
        } catch(Exception e) {
            Log.e(TAG_VTMP, "bad ver e:" + e);
        }

        // This application serves as the server list provider for the chooser.
        serverChooser = new ServerChooser<ServerInfo>(this);
        // The list must exist before the first addNetworkStatusObserver call just below.
        networkStatusObservers = new ArrayList<INetworkStatusObserver>();
        // The ad manager resends hello on reconnect.
        addNetworkStatusObserver((INetworkStatusObserver) adManager);

        // Starting as not connected means the first connected report differs and is forwarded to
        // the observers.
        networkType = NetworkUtil.NetworkType.TYPE_NOT_CONNECTED;

        // The static receiver field routes broadcast network changes into
        // mainNetworkStatusChanged.
        NetworkChangeReceiver.observer = this;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                NetworkUtil.addNetworkStatusMainObserver(this, this);
            } catch(Exception e) { /* ignore */ }
        }

        initNetworkCallbacks();

        // Created last so that everything above is ready; a subclass may return null, and the four
        // fired callbacks then do nothing.
        updateSystem = createUpdateSystem();
        if (updateSystem != null) {
            updateSystem.onCreate();
        }
    }

    public abstract AUpdateSystem createUpdateSystem();

    public boolean initNetworkCallbacks() {
        // Hook for subclasses; onCreate ignores the result.
        return true;
    }

    @Override
    public void mainNetworkStatusChanged(NetworkUtil.NetworkType statusNetwork) {
        // Repeated reports of the same status are dropped, so observers hear only real
        // transitions.
        if (statusNetwork != this.networkType) {
            this.networkType = statusNetwork;
            for (INetworkStatusObserver observer : networkStatusObservers) {
                observer.networkStatusChanged(this.networkType);
            }
        }
    }

    @Override
    public boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkOn(this);
    }

    public String localizePackTitle(ZallaVio pack, String defaultTitle)
    {
        String title = null;
        // A null pack or pack title, or a null localization result, falls back to defaultTitle.
        if (pack != null && pack.getTitle() != null)
        {
            final String locale = LocaleUtils.getLocale(this);
            title = LocaleUtils.localize(locale, pack.getTitle(), defaultTitle);
        }
        return title == null ? defaultTitle : title;
    }


    public ServerChooser serverChooser;

    public ServerChooser getServerChooser() {
        return this.serverChooser;
    }

    public List<INetworkStatusObserver> networkStatusObservers;

    public void addNetworkStatusObserver(INetworkStatusObserver observer) {
        // The same observer is never added twice, so it is notified once per change.
        if (!this.networkStatusObservers.contains(observer))
            this.networkStatusObservers.add(observer);
    }
    public void removeNetworkStatusObserver(INetworkStatusObserver observer) {
        this.networkStatusObservers.remove(observer);
    }

    @Override
    public Map<String, Set<String>> getLocaleResMapping() {
        return LocaleUtils.RES_MAPPING;
    }

    public void onGameStart() {
    }

    public AUpdateSystem updateSystem;

    public AUpdateSystem getUpdateSystem() {
        return updateSystem;
    }

    @Override
    public void alarmFired(Context context, Intent intent) {
        if (updateSystem != null) {
            updateSystem.onReceiveAlarm(intent);
        }
    }

    @Override
    public void bootFired(Context context) {
        if (updateSystem != null) {
            updateSystem.onReceiveBoot();
        }
    }

    @Override
    public void networkChangeFired(Context context) {
        if (updateSystem != null) {
            updateSystem.onReceiveNetwork();
        }
    }

    @Override
    public void inactivityAlarmFired(Context context, Intent intent) {
        if (updateSystem != null) {
            updateSystem.onReceiveInactivityAlarm(intent);
        }
    }

    public void tryToCallConsent(Activity activity) {
        Log.e(TAG_CNS, "tryToCallConsent activity:" + activity);
        try {
            // The form is shown only when the consent manager reports that initial consent is
            // still needed; errors are logged, not thrown.
            if (ConsentManager.getInstance().needInitialConsent()) {
                callConsent(activity);
            }
        } catch (Exception e){
            Log.e(TAG_CNS, "err in tryToCallConsent e:" + e);
            e.printStackTrace();
        }
    }

    public void tryToUpdateConsentStatus() {
        Log.e(TAG_CNS, "tryToUpdateConsentStatus isConsentStatusWasUpdatedButNotConsumed:" + consentStatusPending);
        // A pending status update with a registered listener is delivered and cleared, and no new
        // request starts.
        if (consentStatusPending && consentUpdateListener != null) {
            consentStatusPending = false;
            consentUpdateListener.consentStatusUpdated();
        } else {
            try {
                // A request starts only when the consent feature is on, this is not the initial
                // game, and no form or status update is already in progress.
                if (isConsentFeatureEnabled() && !isInitialGame()) {
                    ConsentManager consentManager = ConsentManager.getInstance();
                    if (!consentManager.consentFormShowing && !consentManager.consentStatusUpdating) {
                        // A null publisher list leads to the "no pub id" log below, and no request
                        // is made.
                        String[] publisherIds = getConsentPublisherIds() != null ? getConsentPublisherIds()
                                .toArray(new String[]{}) : null;
                        int formVariant = getConsentFormVariant();
                        // Variant 0 selects consentform.html, variant 2 selects
                        // consentform_p2.html, and every other value selects consentform_p.html.
                        String formUrl = formVariant == 0 ?
                                "file:///android_asset/consentform.html" :
                                formVariant == 2 ?
                                        "file:///android_asset/consentform_p2.html" :
                                        "file:///android_asset/consentform_p.html";
                        String appName = getConsentAppName();
                        ConsentManager.getInstance().setPublisherInfo(publisherIds, formUrl, appName);
                        ConsentManager manager = ConsentManager.getInstance();
                        ConsentStatusListener statusListener = new ConsentStatusListener(this);
                        ConsentInformation consentInformation = ConsentInformation.getInstance(manager.context);
                        if (manager.publisherIds != null) {
                            // Set before the asynchronous request, so a second call in the
                            // meantime sees an update in progress and does not start another.
                            manager.consentStatusUpdating = true;
                            consentInformation.requestConsentInfoUpdate(manager.publisherIds,
                                    new ConsentInfoListener(manager, statusListener));
                            return;
                        }
                        Log.e(TAG_CNS, "consent : no pub id!");
                        return;
                    }
                }
                // Reached when the preconditions fail; it only logs which condition blocked the
                // update.
                String initialInfo = "cannot tryToUpdateConsentStatus getGameData().isInitial():" + isInitialGame() + " " +
                        "isConsentStatusUpdateCurrentlyAvailable:";
                ConsentManager currentManager = ConsentManager.getInstance();
                Log.e(TAG_CNS, initialInfo +
                        (!currentManager.consentFormShowing && !currentManager.consentStatusUpdating) + " isConsentFeatureEnable: " + isConsentFeatureEnabled());
            } catch (Exception e) {
                Log.e(TAG_CNS, "err in tryToUpdateConsentStatus e:" + e);
                e.printStackTrace();
            }
        }
    }

    public void callConsent(Activity activity) {
        try {
            // The form listener reports results back to this application; errors are logged, not
            // thrown.
            ConsentManager.getInstance().callConsentForm(new ConsentFormListener(this), activity);
        } catch (Exception e){
            Log.e(TAG_CNS, "err in callConsent e:" + e);
            e.printStackTrace();
        }
    }

    // abstract methods, should be filled in derived classes
    //=======================================================
    public abstract void initGameData();
    public abstract boolean isConsentFeatureEnabled();
    public abstract List<String> getConsentPublisherIds();
    public abstract String getAdAppId();
    public abstract boolean isAdsTestMode();
    public abstract String getConsentAppName();
    public abstract int getConsentFormVariant();
    public abstract boolean isDebugInfoEnabled();
    public abstract boolean isInitialGame();
    public abstract int getAdVersion();
    public abstract boolean isAdsAvailable();
    public abstract boolean isMobileAdsEnabled();
    public abstract boolean isAppsForCoinsEnabled();
    public abstract boolean isInterstitialEnabled();
    public abstract boolean isRewardedAdsEnabled();
    public abstract boolean isPromoEnabled();
    public abstract boolean isCoinsEnabled();
    public abstract boolean isAdFreeSupported();
    public abstract boolean isInactivityEnabled();
    public abstract int getBannerFrequency();
    public abstract int getInterstitialFrequency();
    public abstract int getRewardedFrequency();
    public abstract int getSessionLimit();
    public abstract int getCoinsPerAward();
    public abstract int getCoinsPerAwardCount();
    public abstract int getLimitForIndex(int index);
    public abstract int getCountForIndex(int index);
    public abstract int getInterstitialCount();
    public abstract Constants.IngamePromoDlgType getIngamePromoType();
    public abstract String getAdVarKey();
    public abstract String getStoreWebUrl();
    public abstract IdentifiedItem getCategoryByIndex(int index);
    /**
     * Also receives null when no filter id is stored in prefs.
     */
    public abstract IdentifiedItem getCategoryById(String id);
    public abstract String getRestServerUrl();
    public abstract String getRewardServerUrl();
    public abstract String getPrivacyPolicyUrl();
    public abstract String getPromoUrl();
    public abstract Constants.AppsForCoinsListType getAppsForCoinsListType();
    public abstract ItemRegistry getDataSource();

    public Gson getGson() {
        return gson;
    }

    /**
     * Part of the encrypted level format, which this build does not read: it throws, and
     * loadLevelsFor then reads the level file as plain JSON.
     */
    public static int[] getDecodeParams(String key, String charsetName) {
        throw new UnsupportedOperationException("encrypted level files are not supported");
    }

    /**
     * Empty hook, invoked once per reward entry in onRewardsLoaded; exceptions thrown by overrides
     * are caught there.
     */
    public void onDifficultyStat() {}

  @Override public void statisticEvent(String key1, String key2, String key3)
  {
    // Both overloads forward directly to AppUtils.logEvent.
    AppUtils.logEvent(key1, key2, key3);
  }

  @Override public void statisticEvent(String key1, String[] key2, String[] key3)
  {
    AppUtils.logEvent(key1, key2, key3);
  }

}
