/*
 * Chooses which ad network or internal promo fills each ad placement and keeps the ad
 * configuration that drives that choice. At construction it loads the last server configuration
 * from private preferences, falls back to the helper's built-in data, and may start a hello
 * request and an advertising-id lookup. choseAd filters a placement's parts, then picks one by
 * weight, with getAdWeight and scaleWeight deciding each part's share. Callbacks deliver new
 * server data through storeServerAdVarData, which persists it and notifies listeners. Privacy
 * dialogs, privacy events, install and promo statistics, and consent flags share the same
 * preferences and helper.
 */
package ad.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.util.Linkify;
import android.util.Log;
import android.widget.TextView;

import app.rewards.RewardDataListener;
import app.rewards.RewardListener;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brirelin.common.Constants;
import com.brirelin.common.ads.storage.data.IPackgeable;
import com.brirelin.common.ads.storage.v2.AdAppKey;
import com.brirelin.common.ads.storage.v2.AdBlock;
import com.brirelin.common.ads.storage.v2.AdBlockDeserializer;
import com.brirelin.common.ads.storage.v2.AdPart;
import com.brirelin.common.ads.storage.v2.AdPartLoc;
import com.brirelin.common.ads.storage.v2.AdVarData;
import com.brirelin.common.advar.mobile.AAdManager;
import com.brirelin.common.advar.mobile.IAdManagerHelper;
import com.brirelin.common.advar.mobile.IAdTypeInitChecker;
import com.brirelin.common.advar.mobile.IAdVarListener;
import com.brirelin.common.advar.mobile.IConsentStatusChangeListener;
import com.brirelin.common.advar.mobile.SomeStringReason;
import com.brirelin.common.locale.LocaleUtils;
import com.brirelin.common.log.LogManager;
import com.brirelin.common.network.INetworkStatusObserver;
import com.brirelin.common.network.NetworkUtil;
import com.brirelin.common.rest.RestProvider;
import com.brirelin.common.rest.RestUtils;
import com.brirelin.common.rest.ServerChooser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Also acts as a network status observer, so a connection coming back can trigger the first hello
 * request when no server configuration has been stored yet.
 */
public class AdVarManager extends AAdManager implements INetworkStatusObserver {
    /**
     * Static blocks run in textual order, so this set and nonmonetaryTypes are filled before
     * supportedTypes copies them; reordering the blocks would leave supportedTypes incomplete.
     */
    public static Set<Constants.AD_TYPE> monetaryTypes = new HashSet<>();
    public static Set<Constants.AD_TYPE> rewardedVideoTypes;

    static {
        monetaryTypes.add(Constants.AD_TYPE.ADMOB);
        monetaryTypes.add(Constants.AD_TYPE.VUNGLE);
        monetaryTypes.add(Constants.AD_TYPE.CHARTBOOST);
    }

    public static Set<Constants.AD_TYPE> nonmonetaryTypes = new HashSet<>();

    static {
        nonmonetaryTypes.add(Constants.AD_TYPE.SELF_GAME);
    }

    /**
     * Union of SITE, the non-monetary types and the monetary types; choseAd uses it as the type
     * filter for one placement position, and isAdTypeSupported uses it as well.
     */
    public static Set<Constants.AD_TYPE> supportedTypes = new HashSet<>();

    static {
        supportedTypes.add(Constants.AD_TYPE.SITE);
        supportedTypes.addAll(nonmonetaryTypes);
        supportedTypes.addAll(monetaryTypes);
    }

    static {
        // Holds the same three networks as monetaryTypes but is a separate set, so changing one
        // does not change the other.
        rewardedVideoTypes = new HashSet<>();
        rewardedVideoTypes.add(Constants.AD_TYPE.ADMOB);
        rewardedVideoTypes.add(Constants.AD_TYPE.VUNGLE);
        rewardedVideoTypes.add(Constants.AD_TYPE.CHARTBOOST);
    }

    /**
     * Static counters shared by all instances; each request post-increments its counter and passes
     * the old value to getRequestDebugInfo, so the first hello request reports index 0.
     */
    public static long helloRequestCount;
    public static long configRequestCount;
    public static long newInstallRequestCount;
    public static long promoRequestCount;
    public static long waitRequestCount;

    public Context context;

    public AdVarData initialAdVarData;
    public AdVarData serverAdVarData;

    /**
     * Returned by choseAd on every failure path, so callers always receive a part (a SITE part
     * with weight 1) and never null.
     */
    public AdPart fallbackPart = new AdPart(Constants.AD_TYPE.SITE, null, "ad_si", 1, null, null, null);

    public IAdManagerHelper helper;

    public Set<IConsentStatusChangeListener> consentListeners;

    /**
     * Gates networkStatusChanged: a reconnect sends a hello request only after
     * setWasUserActivity(true) has been called.
     */
    public boolean wasUserActivity;
    public boolean useZip;
    public boolean affectedByGdpr;
    public boolean adSdksUseGdpr;
    public String sourceTag;

    public ServerChooser serverChooser;
    public RewardManager rewardManager;
    public SharedPreferences prefs;

    public Gson gson;
    /**
     * Time of the last hello request in milliseconds; 0 until the first request, which makes the
     * three-hour check in the constructor and in tryToCheckVersion pass at first use.
     */
    public long lastHelloTime = 0;

    public Random random;
    public String advertiseId;
    /**
     * Starts at -1; getAdvertiseId starts lookups only while this is below 2 and folds the value
     * into its placeholder string.
     */
    public int advertiseIdAttempts = -1;
    public List<IAdVarListener> adVarListeners;


    public AdVarManager(Context context, IAdManagerHelper helper, RewardDataListener rewardDataListener, boolean loadAdvertiseId,
                        boolean useZip, String sourceTag, boolean loadHelloOnStart, boolean affectedByGDPR, boolean adSdksUseGDPR) {
        this.context = context;
        this.helper = helper;
        wasUserActivity = false;
        this.affectedByGdpr = affectedByGDPR;
        this.adSdksUseGdpr = adSdksUseGDPR;
        this.useZip = useZip;
        this.sourceTag = sourceTag;
        this.adVarListeners = new ArrayList<>();
        consentListeners = new HashSet<>();

        // Preferences must exist before the stored server data below and the reward manager can be
        // read.
        prefs = context.getSharedPreferences("advar_prefs", Activity.MODE_PRIVATE);
        rewardManager = new RewardManager(context, rewardDataListener,
                helper,helper, this);
        random = new Random(System.currentTimeMillis());

        // gson - deserialize
        GsonBuilder gsonBuilder = new GsonBuilder();
        // The custom AdBlock deserializer has to be registered before the stored JSON is parsed,
        // because AdVarData contains AdBlock values.
        gsonBuilder.registerTypeAdapter(AdBlock.class, new AdBlockDeserializer());
        gson = gsonBuilder.create();

        initialAdVarData = helper.getInitialAdVarData();
        // Local variable that shadows the field; it is assigned to the field only after parsing,
        // alias resolution and default filling have all finished or failed.
        AdVarData serverAdVarData = null;

        String adVarDataInString = prefs.getString("k_s_av_d", null);
        // When ___FAKE_AD_DATA is non-null it replaces the stored string, and the repeated error
        // logs make that substitution stand out in the log.
        if (___FAKE_AD_DATA != null) {
            LogManager.getInst().logE("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            LogManager.getInst().logE("!!!!!!!!!!!!!!!!!!!!!load as ___FAKE_AD_DATA!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            LogManager.getInst().logE("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            adVarDataInString = ___FAKE_AD_DATA;
        }
        if (adVarDataInString != null) {
            try {
                serverAdVarData = gson.fromJson(adVarDataInString, AdVarData.class);
                // Aliases are resolved before defaults are applied, so setLostValues works on the
                // resolved data; any exception in parsing or resolving discards the stored data
                // and leaves the built-in data in use.
                serverAdVarData.resolveAliases();
                Log.e("varrav_advar_old", "AAdManager: setLostValuesInAdVarDataWithDefaults from store");
                applyDefaults(serverAdVarData, initialAdVarData);
            } catch (Exception e2) {
                Log.e("varrav_advar_old", "cannot loadServerAdVarData data: " + adVarDataInString, e2);
                serverAdVarData = null;
            }
        }
        this.serverAdVarData = serverAdVarData;
        // The server chooser is created after the data is loaded and before the hello request,
        // because sendHelloRequest builds its command through serverChooser.
        serverChooser = new ServerChooser(new AdVarServerProvider(this));

        // Three hours in milliseconds (3*60*60*1000 = 10,800,000); since lastHelloTime is still 0
        // here, only loadHelloOnStart and network availability decide whether the request is sent.
        if (loadHelloOnStart && lastHelloTime + (3*60*60*1000) < System.currentTimeMillis()) {
            if (NetworkUtil.isNetworkOn(context)) {
                 sendHelloRequest();
            }
        }
        if (loadAdvertiseId) {
            // The advertising id is fetched on a separate thread; the true flag is the same
            // sendHelloRequestOrConfig argument that defineAdvertiseId passes on.
            new Thread(new AdvertisingIdTask(this, true)).start();
        }
    }

    @Override
    public boolean isRewardedVideoAdTypeSupported(Constants.AD_TYPE type) {
        if (type == null) return false;
        return rewardedVideoTypes.contains(type);
    }

    @Override
    public boolean isPromoLimitedLikeInterstitial() {
        return true;
    }

    public String getBlankBannerUrl() {
        return getAdVarData().getBlankBannerUrl();
    }

    public String getBlankBannerType() {
        return getAdVarData().getBlankBannerType();
    }

    /**
     * Returns a part for a placement, or fallbackPart with a reason code in fail. Checks run in
     * order: null placement, missing block, probability roll, empty part list, helper limit, type
     * and init filtering, served-type removal, and a zero total weight. Only then does it draw a
     * weighted random part.
     */
    public AdPart choseAd(Constants.AD_WHERE type, Set<Constants.AD_TYPE> ignoreServed, Constants.NOT_REWARDABLE_PROCESS process, boolean checkOnline, float monetaryWeightScale, float nonmonetaryWeightScale, IAdTypeInitChecker inited, SomeStringReason fail) {
        if (type == null) {
            if (fail != null) {
                fail.setReason("ca1");
            }
            return fallbackPart;
        }
        AdBlock adBlock = getAdVarData().getAdBlock(type);
        if (adBlock == null) {
            if (fail != null) {
                fail.setReason("ca2");
            }
            return fallbackPart;
        }

        // Roll compared with the block's probability percent: with a probability of 30, rolls 0 to
        // 29 continue and 30 or more return the fallback.
        int probabilityPercent = Math.abs(random.nextInt()) % 100;
        if (probabilityPercent >= adBlock.getProbability()) {
            if (fail != null) { fail.setReason("ca3"); }
            return fallbackPart;
        }
        List<AdPart> adCount = adBlock.getParts();
        if (adCount == null || adCount.isEmpty()) {
            if (fail != null) {
                fail.setReason("ca4");
            }
            return fallbackPart;
        }
        // The helper may set its own reason in fail when it reports that the limit is reached.
        if (helper.limit(type, fail)) {
            return fallbackPart;
        }

        // filterNonCheckedTypes
        List<AdPart> filteredParts;
        // Filtering works on a copy, so removing parts here never changes the list held by the
        // AdBlock.
        filteredParts = new ArrayList<>(adCount);
        Iterator<AdPart> i = filteredParts.iterator();
        while (i.hasNext()) {
            AdPart adPart = i.next();
            if (adPart.getAdType() == null) {
                i.remove();
                continue;
            }
            // positions of the Constants.AD_WHERE values that restrict the allowed ad types
            switch (type.ordinal()) {
                case 2:
                    if (!supportedTypes.contains(adPart.getAdType())) {
                        i.remove();
                        continue;
                    }
                    break;
                case 3:
                    if (!rewardedVideoTypes.contains(adPart.getAdType())) {
                        i.remove();
                        continue;
                    }
                    break;
            }
            // With an init checker, parts whose SDK has not been initialised for this placement
            // are dropped; passing null keeps every part.
            if (inited != null && !inited.isInited(type, adPart.getAdType())) {
                i.remove();
            }
        }
        if (filteredParts.isEmpty()) {
            if (fail != null) {
                fail.setReason("ca6");
            }
            return fallbackPart;
        }

        // removeServedTypes
        if (ignoreServed != null) {
            // Parts whose type is in ignoreServed are removed so a retry can skip networks that
            // were already tried; an empty result sets ca7 instead of ca6 to tell the two cases
            // apart.
            filteredParts = new ArrayList<>(filteredParts);
            i = filteredParts.iterator();
            while (i.hasNext()) {
                AdPart adPart = i.next();
                if (ignoreServed.contains(adPart.getAdType())) {
                    i.remove();
                }
            }
        }
        if (filteredParts.isEmpty()) {
            if (fail != null) {
                fail.setReason("ca7");
            }
            return fallbackPart;
        }


        // Network state and locale are read once, so both weight passes below see the same values.
        boolean isOnline = checkOnline && NetworkUtil.isNetworkOn(context);
        String locale = LocaleUtils.getLocale(context);

        int allWeight = 0;
        for (AdPart adPart : filteredParts) {
            int adWeight = getAdWeight(adPart, checkOnline, isOnline, locale, process, monetaryWeightScale, nonmonetaryWeightScale);
            allWeight += adWeight;
        }
        // The total can be zero or less when every part's weight is reduced to 0, for example by
        // locale rules, SDK bounds or installed self-promoted apps.
        if (allWeight <= 0) {
            if (fail != null) {
                fail.setReason("ca8");
            }
            return fallbackPart;
        }
        // Example: weights 5, 3 and 2 give a total of 10; a draw of 6 passes the first part
        // (cumulative 5) and stops at the second (cumulative 8).
        int chooseWeight = Math.abs(random.nextInt()) % allWeight;

        int incrementWeight = 0;
        for (AdPart adPart : filteredParts) {
            // Weights are recomputed with the same arguments, so this pass must give the same
            // values as the first; if helper or reward state changes between the passes, the loop
            // can finish without a match and return the fallback with ca9.
            int adWeight = getAdWeight(adPart, checkOnline, isOnline, locale, process, monetaryWeightScale, nonmonetaryWeightScale);
            incrementWeight += adWeight;
            if (chooseWeight < incrementWeight) {
                return adPart;
            }
        }
        if (fail != null) {
            fail.setReason("ca9");
        }
        return fallbackPart;
    }

    /**
     * Convenience overload that applies no weight scaling (both scales are 1).
     */
    public AdPart choseAd(Constants.AD_WHERE type, Set<Constants.AD_TYPE> ignoreServed, Constants.NOT_REWARDABLE_PROCESS process, boolean checkOnline, IAdTypeInitChecker inited, SomeStringReason fail) {
        return choseAd(type, ignoreServed, process, checkOnline, 1f, 1f, inited, fail);
    }

    /**
     * Returns 0 to exclude a part. A part is excluded when its weight is not positive, when it
     * needs a network that is missing, when it is a self-promo whose app is already installed,
     * when its locale rule rejects the locale, or when the device SDK is outside its bounds.
     * Otherwise it returns the part's weight, reduced for self-promo that cannot award, and then
     * scaled.
     */
    public final int getAdWeight(AdPart adData, boolean checkOnline, boolean isOnline, String locale, Constants.NOT_REWARDABLE_PROCESS process, float monetaryWeightScale, float nonmonetaryWeightScale) {
        if (adData.getWeight() <= 0) {
            return 0;
        }
        // The online test applies only when checkOnline is true; isOnline is then the value
        // choseAd read once.
        if (checkOnline && adData.getAdType().isRequiredOnline() && !isOnline) {
            return 0;
        }
        if (adData.getAdType() == Constants.AD_TYPE.SELF_GAME && (adData instanceof IPackgeable)) {
            String packgeId = ((IPackgeable) adData).getPackageId();
            if (helper.isAppInstalled(packgeId)) {
                return 0;
            }
        }
        AdPartLoc locData = adData.getLoc();
        if (locData != null) {
            try {
                // An "in" rule keeps the part only for listed locales and an "out" rule drops it
                // for listed locales; the locale is lower-cased first, so the list has to hold
                // lower-case entries. Any exception here is logged and the part keeps its weight.
                if (locData.getLocType().equalsIgnoreCase("in")) {
                    if (!locData.getLocs().contains(locale.toLowerCase())) {
                        return 0;
                    }
                } else if (locData.getLocType().equalsIgnoreCase("out")) {
                    if (locData.getLocs().contains(locale.toLowerCase())) {
                        return 0;
                    }
                }
            } catch (Exception e) {
                Log.e("varrav_advar_old", "while getAdWeight adData:" + adData + " isOnline:" + isOnline + "locale:" + locale + " e:" + e, e);
            }
        }
        boolean lockedByVersion = !isSupportedSdk(adData.getMinSdk(), adData.getMaxSdk(), false);
        if (lockedByVersion) {
            return 0;
        }
        int adWeight = adData.getWeight();
        if (adData.getAdType() == Constants.AD_TYPE.SELF_GAME && (adData instanceof IPackgeable)) {
            String packgeId = ((IPackgeable) adData).getPackageId();
            // A self-promo that can no longer award a reward gets weight 0 for a process at
            // position 0, its full weight at position 2, and a sixth of it otherwise; for example,
            // weight 12 becomes 0, 12 or 2.
            if (!rewardManager.canAward(packgeId)) {
                adWeight = 0;
                // weight depends on the position of the not-rewardable process value
                switch (process.ordinal()) {
                    case 0:
                        break;
                    case 2:
                        adWeight = adData.getWeight();
                        break;
                    default:
                        adWeight = adData.getWeight() / 6;
                        break;
                }
            }
        }
        adWeight = scaleWeight(adWeight, adData.getAdType().isMonetary(), monetaryWeightScale, nonmonetaryWeightScale);
        return adWeight;
    }

    /**
     * Leaves zero and negative weights unchanged so excluded parts stay excluded, and clamps
     * scaled results to at least 1. For example, weight 3 with scale 0.2 gives 0.6, which
     * truncates to 0 and becomes 1, so a small scale never removes an eligible part.
     */
    public final int scaleWeight(int weight, boolean isMonetary, float monetaryWeightScale, float nonmonetaryWeightScale) {
        // not modify low weight, if great then modify
        if (weight <= 0) { return weight; }
        float weightScale = isMonetary? monetaryWeightScale : nonmonetaryWeightScale;
        weight = (int)(weight * weightScale);
        if (weight < 1) {
            weight = 1;
        }
        return weight;
    }

    @Override
    public AdPart choseRandomButDependsOnWeight(List<AdPart> parts) {
        // only weight scale with probability; without limits and adv selection
        int allWeight = 0;
        for (AdPart adPart : parts) {
            if (adPart == null) { continue; }
            allWeight += adPart.getWeight();
        }
        if (allWeight <= 0) { return null; }
        int chooseWeight = Math.abs(random.nextInt()) % allWeight;
        int incrementWeight = 0;
        for (AdPart adPart : parts) {
            if (adPart == null) { continue; }
            incrementWeight += adPart.getWeight();
            if (chooseWeight < incrementWeight) {
                return adPart;
            }
        }
        return null;
    }

    @Override
    public boolean isSupportedSdk(int minSdk, int maxSdk, boolean warnLogging) {
        // not require min max sdk values
        if (0 >= minSdk && 0 >= maxSdk) {
            return true;
        }
        // if set some value, we compare it with this device api level
        int sdkInt = android.os.Build.VERSION.SDK_INT;
        if (minSdk > 0 && maxSdk > 0) {
            if (sdkInt < minSdk || sdkInt > maxSdk) {
                return false;
            }
        } else if (minSdk > 0) {
            if (sdkInt < minSdk) {
                return false;
            }
        } else if (maxSdk > 0) {
            if (sdkInt > maxSdk) {
                return false;
            }
        }
        return true;
    }

    /**
     * Duplicates are ignored, so a listener registered twice is notified only once per change.
     */
    public void addAdVarListener(IAdVarListener adVarListener) {
        if (!adVarListeners.contains(adVarListener)) {
            adVarListeners.add(adVarListener);
        }
    }

    @Override
    public void networkStatusChanged(NetworkUtil.NetworkType networkType) {
        if (serverAdVarData != null) {
            return;
        }
        if (!NetworkUtil.isNetworkOn(networkType)) {
            return;
        }
        if (lastHelloTime + 5000 >= System.currentTimeMillis()) {
            return;
        }
        if (!wasUserActivity) {
            return;
        }
        sendHelloRequest();
    }

    @Override
    public void setWasUserActivity(boolean wasUserActivity) {
        this.wasUserActivity = wasUserActivity;
    }

    /**
     * lastHelloTime is set before the request is sent, so the 5-second and three-hour throttles
     * count from the attempt, not from a response. The command is "hello/" followed by the package
     * id, and AdVarHelloCallback handles the reply.
     */
    public final void sendHelloRequest() {
        lastHelloTime = System.currentTimeMillis();
        StringBuilder cmdSb = new StringBuilder("hello/");
        cmdSb.append(helper.getPackageId());
        RestProvider.getInstance().callRestRequest(RestUtils.getRestCmd(cmdSb.toString(), serverChooser, getRequestDebugInfo(helloRequestCount++)), new AdVarHelloCallback(this));
    }

    /**
     * Shows the privacy dialog only while the stored state for this policy type is 0; this method
     * only reads that state, and the accept listener gets the policy type. Every exception is
     * swallowed, including a failed cast when activityObj is not an Activity.
     */
    public void tryToCallPrivacyDialog(Object activityObj, int policyType, String title, String message, String positive, String linkPattern, String linkScheme2) {
        try {
            Activity activity = (Activity)activityObj;
            if (prefs.getInt(privacyStateKey(policyType), 0) != 0) { return; }

            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(positive, new PrivacyAcceptListener(this, policyType))
                    .show();
            // Both calls stop outside touches and the back button from closing the dialog.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            TextView textView = (TextView) dialog.findViewById(android.R.id.message);
            // Turns text in the message that matches linkPattern into links using linkScheme2,
            // with the given transform filters applied.
            Linkify.addLinks(textView, Pattern.compile(linkPattern), linkScheme2, new LinkTransformFilter(), new EmptyUrlTransformFilter());
            // <meta> make analytics show in statistics
            if (prefs.getInt("privacy_show_v2" + policyType, 0) == 0) {
                prefs.edit().putInt("privacy_show_v2" + policyType, 1).apply();
                helper.statisticEvent("Privacy", "policyType_" + policyType, "show_v2");
            } else {
                helper.statisticEvent("Privacy", "policyType_" + policyType, "show_add_v2");
            }
        } catch (Exception e) {
        }
    }

    // this event is almost always only if first time
    public void privacyEvent(Constants.PrivacyEvent event, int policyType) {
        // Records each privacy event at most once per policy type, and only after that policy's
        // accepted flag is non-zero; the once flag is written before the statistics event is sent.
        try {
            if (prefs.getInt(privacyEventKey(policyType, event), 0) != 0) { return; }
            if (prefs.getInt("privacy_accepted_v2_" + policyType, 0) == 0) { return; }
            prefs.edit().putInt(privacyEventKey(policyType, event), 1).apply();
            helper.statisticEvent("Privacy", "policyType_" + policyType, event.getName());
        } catch (Exception e) {
        }
    }

    /**
     * Sends a hello request at most once every three hours, and only when a network is available.
     */
    public void tryToCheckVersion() {
        if (lastHelloTime + (3*60*60*1000) < System.currentTimeMillis()) {
            if (NetworkUtil.isNetworkOn(context)) {
                sendHelloRequest();
            }
        }
    }

    /**
     * Returns null instead of throwing when the string is null or not an integer, so callers have
     * to check for null.
     */
    public final Integer parseAdVersion(String adVersionString) {
        try {
            return Integer.parseInt(adVersionString);
        } catch (Exception e) {
            Log.e("varrav_advar_old", "while parseAdVersion e:" + e, e);
            return null;
        }
    }

    /**
     * commit writes the string synchronously before the field is replaced, so the stored copy is
     * current when listeners run. Listeners are notified after the swap and read the new data
     * through getAdVarData; an exception from one listener is logged and the remaining listeners
     * are not notified.
     */
    public void storeServerAdVarData(String adVarDataInString, AdVarData newAdVarData) {
        try {
            prefs.edit().putString("k_s_av_d", adVarDataInString).commit();
            this.serverAdVarData = newAdVarData;
            for(IAdVarListener adVarListener : adVarListeners) {
                adVarListener.adVarServerDataChanged(this);
            }
        } catch (Exception e) {
            Log.e("varrav_advar_old", "cannot setServerAdVarData adVarData: " + newAdVarData, e);
        }
    }

    /**
     * Fills values missing from the first data with those of the second; if that fails, the error
     * is logged and the data keeps whatever it had.
     */
    public final void applyDefaults(AdVarData checkHereAdVarData, AdVarData initFromHere) {
        try {
            checkHereAdVarData.setLostValues(initFromHere);
        } catch (Exception e) {
            Log.e("varrav_advar_old", "cannot setLostValuesInAdVarDataWithDefaults checkHere: " + checkHereAdVarData + " \ninitFromHere:" + initFromHere + " \ne:" + e, e);
        }
    }

    public String getPackageId() {
        return helper.getPackageId();
    }

    /**
     * While no id is known and fewer than two attempts are counted, each call starts a new
     * background lookup. Until an id arrives it returns a placeholder such as "null-1" (before any
     * attempt), which statistics requests send as the adid.
     */
    public String getAdvertiseId() {
        if (advertiseId == null && advertiseIdAttempts < 2) {
            try {
                new Thread(new AdvertisingIdTask(this, false)).start();
            } catch (Exception ignored) { }
        }
        return advertiseId != null? advertiseId : "null"+advertiseIdAttempts;
    }

    public void defineAdvertiseId(boolean sendHelloRequestOrConfig) {
        new Thread(new AdvertisingIdTask(this, sendHelloRequestOrConfig)).start();
    }

    public boolean hasAdVarServerData() {
        return serverAdVarData != null;
    }

    /**
     * When useZip is set, the command asks for a base64 zipped payload; AdVarRequestCallback
     * handles the reply.
     */
    public final void requestConfig() {
        StringBuilder cmdSb = new StringBuilder("config/");
        cmdSb.append(helper.getPackageId());
        if (useZip) {
            cmdSb.append("?zipb64=true");
        }
        RestProvider.getInstance().callRestRequest(RestUtils.getRestCmd(cmdSb.toString(), serverChooser, getRequestDebugInfo(configRequestCount++)), new AdVarRequestCallback(this));
    }

    /**
     * Reports a new install at most once. The flag is committed before sending, so a failed commit
     * skips the report, while an offline device or failed request still counts as reported and is
     * never retried. No callback is attached.
     */
    public void statNewInstall() {
        try {
            if (prefs.getBoolean("k_n_i", false)) { return; }
            if (!prefs.edit().putBoolean("k_n_i", true).commit()) { return; }
            if (NetworkUtil.isNetworkOn(context)) {
                StringBuilder cmdSb = new StringBuilder("new/");
                cmdSb.append(helper.getPackageId());
                cmdSb.append("?adid=");
                cmdSb.append(getAdvertiseId());
                RestProvider.getInstance().callRestRequest(RestUtils.getRestCmd(cmdSb.toString(), helper.getStatisticServerInfo(), getRequestDebugInfo(newInstallRequestCount++)), null);
            }
        } catch (Exception e) {
            Log.e("varrav_advar_old", "tryToStatNewInstall e:" + e, e);
        }
    }

    @Override
    public void statPromo(String type, String promoId, String action) {
        try {
            if (NetworkUtil.isNetworkOn(context)) {
                StringBuilder cmdSb = new StringBuilder("promo/");
                cmdSb.append(type);
                cmdSb.append("/");
                cmdSb.append(action);
                cmdSb.append("/");
                cmdSb.append(promoId);
                cmdSb.append("?adid=");
                cmdSb.append(getAdvertiseId());
                RestProvider.getInstance().callRestRequest(RestUtils.getRestCmd(cmdSb.toString(), helper.getStatisticServerInfo(), getRequestDebugInfo(promoRequestCount++)), null);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void statWaitPromo(String type, String promoId, String action) {
        try {
            if (NetworkUtil.isNetworkOn(context)) {
                StringBuilder cmdSb = new StringBuilder("wait/");
                cmdSb.append(type);
                cmdSb.append("/");
                cmdSb.append(action);
                cmdSb.append("/");
                cmdSb.append(promoId);
                cmdSb.append("?adid=");
                cmdSb.append(getAdvertiseId());
                RestProvider.getInstance().callRestRequest(RestUtils.getRestCmd(cmdSb.toString(), helper.getStatisticServerInfo(), getRequestDebugInfo(waitRequestCount++)), null);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Key read by tryToCallPrivacyDialog; any non-zero value for the policy type suppresses the
     * dialog.
     */
    public final String privacyStateKey(int policyType) {
        return "privacy_state_" + policyType;
    }

    public final String privacyEventKey(int policyType, Constants.PrivacyEvent privacyEvent) {
        // Uses the event's id in the key, while privacyEvent reports the event's name to
        // statistics.
        return "privacy_event_" + policyType + "_" + privacyEvent.getId();
    }

    @Override
    public Set<Constants.AD_TYPE> getSupportedMonetaryTypes() {
        return monetaryTypes;
    }

    @Override
    public Set<Constants.AD_TYPE> getSupportedNonmonetaryTypes() {
        return nonmonetaryTypes;
    }

    @Override
    public boolean isAdTypeSupported(Constants.AD_TYPE adType) {
        if (adType == null) return false;
        return supportedTypes.contains(adType);
    }

    @Override
    public int getPausePreloadMinMsec() {
        return getAdVarData().getPausePreloadMin();
    }

    @Override
    public int getPausePreloadMaxMsec() {
        return getAdVarData().getPausePreloadMax();
    }

    @Override
    public boolean preloadInterstitial() {
        return getAdVarData().isPreloadIntst();
    }

    @Override
    public boolean loadAnotherAdIfFail() {
        return getAdVarData().isLoadAnthrAdIfFail();
    }

    @Override
    public boolean limit(Constants.AD_WHERE type) {
        return helper.limit(type, null);
    }

    @Override
    public boolean isFullVersion() {
        return helper.isFullVersion();
    }

    @Override
    public String getRequestDebugInfo(long requestIndex) {
        return helper.getRequestDebugInfo(requestIndex);
    }

    @Override
    public boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkOn(context);
    }

    @Override
    public RewardListener getRewardManager() {
        return rewardManager;
    }

    @Override
    public boolean isAffectedByGDPR() {
        return affectedByGdpr;
    }

    @Override
    public boolean isAdSdksUseGdpr() {
        return adSdksUseGdpr;
    }

    @Override
    public ServerChooser getServerChooser() {
        return serverChooser;
    }

    @Override
    public AdVarData getAdVarData() {
        return serverAdVarData != null ? serverAdVarData : initialAdVarData;
    }

    @Override
    public AdAppKey getAdKey(Constants.AD_TYPE type) {
        return getAdVarData().getAppKey(type);
    }

    @Override
    public AdBlock getAdBlock(Constants.AD_WHERE type) {
        return getAdVarData().getAdBlock(type);
    }

    @Override
    public boolean usePcBanners() {
        return getAdVarData().usePcBanners();
    }

    @Override
    public boolean preventInterstitialAppearInGameplay() {
        return getAdVarData().isPrvtIntstInGp();
    }

    @Override
    public String getSavedUrlForResource(String name) {
        // The resource name plus a fixed suffix forms the preference key; null means nothing is
        // saved. The setter commits synchronously.
        return prefs.getString(name + "res_id_sfx", null);
    }

    @Override
    public void setSavedUrlForResource(String name, String id) {
        prefs.edit().putString(name + "res_id_sfx", id).commit();
    }

    @Override
    public void addConsentStatusChangeListener(IConsentStatusChangeListener listener) {
        consentListeners.add(listener);
    }

    @Override
    public void removeConsentStatusChangeListener(IConsentStatusChangeListener listener) {
        consentListeners.remove(listener);
    }

    @Override
    public void setIsAffectedByGDPR(boolean affectedByGDPR) {
        Log.e("varrav_advar_old", "setConsentStatus isAffectedByGDPR:" + affectedByGDPR);
        if (this.affectedByGdpr == affectedByGDPR) {
            Log.e("varrav_advar_old", "setConsentStatus already same status");
            return;
        }
        this.affectedByGdpr = affectedByGDPR;
        for (IConsentStatusChangeListener listener : consentListeners) {
            listener.changeAffectedByGDPR(affectedByGDPR);
        }
    }

    @Override
    public void removeAdVarListener(IAdVarListener adVarListener) {
        adVarListeners.remove(adVarListener);
    }

    @Override
    public IAdManagerHelper getAdManagerHelper() {
        return helper;
    }

    @Override
    public String getAdId(Constants.AD_WHERE type, Constants.AD_TYPE adType, String adSdkType) {
        AdBlock adBlock = getAdVarData().getAdBlock(type);
        if (adBlock == null) {
            return null;
        }
        AdPart adPart = adBlock.findAdPart(adType, adSdkType, true);
        if (adPart == null) {
            return null;
        }
        return adPart.getId();
    }

    @Override
    public String getAdId(Constants.AD_WHERE type, Constants.AD_TYPE adType) {
        AdBlock adBlock = getAdVarData().getAdBlock(type);
        if (adBlock == null) {
            return null;
        }
        AdPart adPart = adBlock.findAdPart(adType, null,true);
        if (adPart == null) {
            return null;
        }
        return adPart.getId();
    }

}
