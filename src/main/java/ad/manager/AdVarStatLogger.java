/*
 * Tracks one ad attempt at a time and reports its outcome. attempt records the vendor being tried.
 * closed reports attempt, fail and close statistics, adds breakdowns for SITE and SELF_GAME
 * closes, sends a closeAd REST call when the network is available, and then clears the attempt.
 * Starting a new attempt while one is open first closes the old one as SITE with reason "wnc".
 * Rewarded loggers add "_r" to event names and vendor ids.
 */
package ad.manager;

import android.util.Log;

import logging.ErrorLogger;

import com.brirelin.common.Constants.AD_TYPE;
import com.brirelin.common.advar.mobile.IAdStatisticHelper;
import com.brirelin.common.advar.mobile.IAdVarStatLogger;
import com.brirelin.common.advar.mobile.IAdVarStatLoggerHelper;
import com.brirelin.common.rest.RestProvider;
import com.brirelin.common.rest.RestUtils;

public class AdVarStatLogger implements IAdVarStatLogger {

    /**
     * Prefix for SITE close events: "AdVarStat_site", or "AdVarStat_site_r" when rewarded.
     */
    public String baseName;
    public boolean isRewarded;
    public String adId;
    public RestProvider restProvider;
    /**
     * Vendor of the attempt in progress, null when none is open; a closed call with a non-null
     * vendor always resets it.
     */
    public AD_TYPE attemptVendor;
    public IAdVarStatLoggerHelper statLoggerHelper;
    public IAdStatisticHelper statisticHelper;

    public AdVarStatLogger(String id, RestProvider restProvider, IAdVarStatLoggerHelper helper, IAdStatisticHelper statisticHelper, boolean rewarded) {
        this.adId = id;
        this.restProvider = restProvider;
        this.statLoggerHelper = helper;
        this.statisticHelper = statisticHelper;
        this.isRewarded = rewarded;
        this.baseName = "AdVarStat_site" + (rewarded ? "_r" : "");
        attemptVendor = null;
    }

    @Override
    public void attempt(AD_TYPE newVendorId) {
        // A null vendor is ignored and leaves any open attempt unchanged.
        if (newVendorId == null) return;
        if (attemptVendor != null) {
            // the previous attempt was never closed
            closed(AD_TYPE.SITE, "wnc", "wnc_" + attemptVendor.getId());
        }
        attemptVendor = newVendorId;
    }

    @Override
    public void closed(AD_TYPE endVendorId, String param1, String param2) {
        // A null end vendor returns before anything is reported and leaves attemptVendor set.
        if (endVendorId == null) return;
        // If the network check throws, isOnline stays false, which drops every _online event and
        // the REST call.
        boolean isOnline = false;
        try {
            isOnline = statLoggerHelper.isNetworkAvailable();
        } catch (Exception e) {
            Log.e("studio_cmn", ErrorLogger.startMessage("AdVarStatLogger ex in closed cannot check isOnline vendorId:", endVendorId, " attemptVendor:").append(attemptVendor).append(" param1:").append(param1).append(" param2:").append(param2).append(" e:").append(e).toString());
        }
        if (statisticHelper != null) {
            try {
                reportEventPrefixed("attempt", attemptVendorId(), isOnline);
                // A fail is recorded whenever the closing vendor differs from the attempted one;
                // e.g. attempt(X) then closed(SITE, ...) records a fail for X, and a close with no
                // open attempt records a fail under "null".
                if (endVendorId != attemptVendor) {
                    reportEventPrefixed("fail", attemptVendorId(), isOnline);
                }
                reportEventPrefixed("close", endVendorId.getId(), isOnline);
                // For SITE closes param1 carries the reason; e.g. closed(SITE, "wnc", ...) reports
                // event baseName with key "wnc" and the attempted vendor as value, plus _cmn
                // counters keyed by "why" and "who".
                if (endVendorId == AD_TYPE.SITE) {
                    reportEvent(baseName, param1, attemptVendorId(), isOnline);
                    statisticHelper.statisticEvent(baseName + "_cmn", "why", param1);
                    statisticHelper.statisticEvent(baseName + "_cmn", "who", attemptVendorId());
                    statisticHelper.statisticEvent(baseName + "_cmn_" + param1, "who", attemptVendorId());
                    if (isOnline) {
                        statisticHelper.statisticEvent(baseName + "_cmn_online", "why", param1);
                        statisticHelper.statisticEvent(baseName + "_cmn_online", "who", attemptVendorId());
                        statisticHelper.statisticEvent(baseName + "_cmn_" + param1 + "_online", "who", attemptVendorId());
                    }
                }
                if (endVendorId == AD_TYPE.SELF_GAME) {
                    statisticHelper.statisticEvent("AdVarStat_promo_cmn", "whom", param1);
                    if (isOnline) {
                        statisticHelper.statisticEvent("AdVarStat_promo_cmn_online", "whom", param1);
                    }
                }
            } catch (Exception e) {
                Log.e("studio_cmn", "AdVarStatLogger ex in closed !statAdVarStat vendorId:" + endVendorId + " attemptVendor:" + attemptVendor + " param1:" + param1 + " param2:" + param2 + " e:" + e);
            }
        }
        if (isOnline) {
            try {
                // Example for rewarded, end vendor id "s", attempt id "v", param1 "uat", param2
                // null: "android/v1/closeAd/<adId>?vendorId=s_r&ivendorId=v_r&p1=uat"; null params
                // are left out of the query.
                restProvider.callRestRequest(RestUtils.getRestCmd("android/v1/closeAd/" + adId + "?vendorId=" + endVendorId.getId() + (isRewarded ? "_r" : "") + "&ivendorId=" + attemptVendorId() + (isRewarded ? "_r" : "") + (param1 != null ? "&p1=" + param1 : "") + (param2 != null ? "&p2=" + param2 : ""), statLoggerHelper.getAdVarStatServerInfo(), null), null);
            } catch (Exception e) {
                Log.e("studio_cmn", "AdVarStatLogger ex in closed !sendClose vendorId:" + endVendorId + " attemptVendor:" + attemptVendor + " param1:" + param1 + " param2:" + param2 + " e:" + e);
            }
        }
        // Reset even when statistics or the request failed, so the next attempt() does not treat
        // this one as unclosed.
        attemptVendor = null;
    }

    public final String attemptVendorId() {
        // The string "null" stands for "no open attempt" in event values and in the closeAd URL.
        return attemptVendor != null ? attemptVendor.getId() : "null";
    }

    @Override
    public AD_TYPE getAttemptVendor() {
        return attemptVendor;
    }

    public final void reportEventPrefixed(String eventName, String key, boolean isOnline) {
        // E.g. a rewarded reportEventPrefixed("fail", "v", false) logs event "AdVarStat_r" with
        // key "fail", value "v", and "AdVarStat_r_by_vendor" with key "v", value "fail".
        reportEvent("AdVarStat" + (isRewarded ? "_r" : ""), eventName, key, isOnline);
    }

    /**
     * Each pair is logged once as key to value and once inverted under "_by_vendor"; when online,
     * both are repeated under "_online" names. One exception skips the rest of this call only.
     */
    public final void reportEvent(String eventName, String key, String value, boolean isOnline) {
        try {
            statisticHelper.statisticEvent(eventName, key, value);
            statisticHelper.statisticEvent(eventName + "_by_vendor", value, key);
            if (isOnline) {
                statisticHelper.statisticEvent(eventName + "_online", key, value);
                statisticHelper.statisticEvent(eventName + "_online_by_vendor", value, key);
            }
        } catch (Exception e) {
            Log.e("studio_cmn", "AdVarStatLogger ex in statAdVarStat eventName: " + eventName + " key:" + key + " value:" + value + " e:" + e);
        }
    }
}
