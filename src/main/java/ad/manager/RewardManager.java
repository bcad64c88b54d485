/*
 * Keeps promo install rewards as JSON in the "advar_reward_prefs" shared preferences, entries
 * keyed by the promoted package id. waitForReward registers a package as waiting, saves at once
 * and undoes the registration if the save fails. applyRewards later moves waiting packages that
 * are now installed to rewarded. It saves, and only after a successful save notifies the listener
 * and statistics. The in-memory RewardData is the working copy, and save writes all of it.
 */
package ad.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.brirelin.coins.RewardData;
import com.brirelin.common.advar.mobile.IAdManagerHelper;
import com.brirelin.common.advar.mobile.IAdStatisticHelper;
import com.brirelin.common.advar.mobile.IStatPromoLogger;

import app.rewards.RewardDataListener;
import logging.ErrorLogger;
import app.rewards.RewardListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RewardManager implements RewardListener {

    public Gson gson;
    public RewardDataListener promoListener;
    public SharedPreferences prefs;

    /**
     * Starts empty and is replaced by the stored JSON when present; if parsing throws, the empty
     * object is kept.
     */
    public RewardData rewardData;
    public IAdManagerHelper adManagerHelper;
    public IAdStatisticHelper statisticHelper;
    public IStatPromoLogger promoLogger;

    public RewardManager(Context context, RewardDataListener promoListener, IAdManagerHelper adManagerHelper, IAdStatisticHelper statisticHelper, IStatPromoLogger promoLogger) {
        this.promoListener = promoListener;
        this.adManagerHelper = adManagerHelper;
        this.statisticHelper = statisticHelper;
        this.promoLogger = promoLogger;
        gson = new Gson();
        boolean isInited = false;
        prefs = context.getSharedPreferences("advar_reward_prefs", Context.MODE_PRIVATE);
        rewardData = new RewardData();
        try {
            String dataJson = prefs.getString("reward_data_key", null);
            if (dataJson != null) {
                rewardData = gson.fromJson(dataJson, RewardData.class);
            }
            // Set only after a successful read, so the log below marks a failed load.
            isInited = true;
        } catch (Exception e) {
            ErrorLogger.log("RewardManager cannot save e:", e, "");
        }
        if (!isInited) {
            Log.e("studio_advar_old", "RewardManager !load()");
        }
    }

    public boolean canAward(String where) {
        // Checks only the rewarded map, not the waiting one, so a package can be registered as
        // waiting more than once but never after it has been rewarded.
        return !rewardData.getRewarded().containsKey(where);
    }

    public boolean save() {
        try {
            String dataJson = gson.toJson(rewardData);
            // commit writes synchronously but its boolean result is ignored; a true return here
            // only means no exception was thrown.
            prefs.edit().putString("reward_data_key", dataJson).commit();
            return true;
        } catch (Exception e) {
            ErrorLogger.log("RewardManager cannot save e:", e, "studio_advar_old");
            return false;
        }
    }

    /**
     * Returns false when the package was already rewarded or the save fails, and true once the
     * wait is stored; a stats failure does not change the result.
     */
    public boolean waitForReward(String where, int reward, String label, String id) {
        if (!canAward(where)) {
            return false;
        }
        rewardData.waitForReward(where, reward, label, id);
        if (!save()) {
            // Undoing the wait keeps memory in step with storage when the write fails.
            rewardData.revertWait(where);
            return false;
        }
        if (promoLogger != null) {
            try {
                promoLogger.statWaitPromo(adManagerHelper.getPackageId(), where, id);
            } catch (Exception e) {
                ErrorLogger.log("cannot statWaitPromo while waitForReward e:", e, "studio_advar_old");
            }
        }
        return true;
    }

    public void applyRewards() {
        Map<String, RewardData.RewardEntry> appliedMap = null;
        Set<String> installedApps = null;
        // Iterating a copy lets moveToRewarded change the waiting map without disturbing the loop.
        for (Map.Entry<String, RewardData.RewardEntry> waitingEntry : new HashSet<>(rewardData.getWaiting().entrySet())) {
            // The installed list is fetched lazily, once, and only when at least one package is
            // waiting.
            if (installedApps == null) {
                installedApps = adManagerHelper.getInstalledApps();
            }
            String waitingWhere = waitingEntry.getKey();
            if (installedApps.contains(waitingWhere)) {
                if (appliedMap == null) {
                    appliedMap = new HashMap<>();
                }
                RewardData.RewardEntry appliedEntry = waitingEntry.getValue();
                // A missing label is filled with the installed app's title before anyone is
                // notified.
                if (appliedEntry.label == null) {
                    appliedEntry.label = adManagerHelper.getApplicationTitle(waitingWhere);
                }
                appliedMap.put(waitingWhere, appliedEntry);
                rewardData.moveToRewarded(waitingWhere);
            }
        }
        // Example: waiting {a, b} with only a installed gives appliedMap {a}; a is moved to
        // rewarded, the listener gets {a}, and each enabled logger reports a once.
        if (appliedMap != null && !appliedMap.isEmpty()) {
            // If the save fails the moves stay in memory and no listener or statistic is told.
            if (save()) {
                if (promoListener != null) {
                    promoListener.onRewardsLoaded(appliedMap);
                }
                if (statisticHelper != null) {
                    for (Map.Entry<String, RewardData.RewardEntry> promoEntry : appliedMap.entrySet()) {
                        RewardData.RewardEntry entryValue = promoEntry.getValue();
                        try {
                            String packageId = promoEntry.getKey();
                            // The entry's token is reported as "Where", next to the installed
                            // package id.
                            statisticHelper.statisticEvent("Promo Installed AdVar", new String[]{"Where", "Id"}, new String[]{entryValue.token, packageId});
                            statisticHelper.statisticEvent("Promo Installed AdVar W", entryValue.token, packageId);
                        } catch (Exception e) {
                            ErrorLogger.log("cannot statisticEvent while applyReward e:", e, "studio_advar_old");
                        }
                    }
                }
                if (promoLogger != null) {
                    for (Map.Entry<String, RewardData.RewardEntry> promoEntry : appliedMap.entrySet()) {
                        RewardData.RewardEntry entryValue = promoEntry.getValue();
                        try {
                            promoLogger.statPromo(adManagerHelper.getPackageId(), promoEntry.getKey(), entryValue.token);
                        } catch (Exception e) {
                            ErrorLogger.log("cannot statPromo while applyReward e:", e, "studio_advar_old");
                        }
                    }
                }
            }
        }
    }
}
