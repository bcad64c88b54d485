/*
 * Handles the response to the ad-variable request. The payload may be unzipped from Base64 and may
 * be replaced by AdVarManager.___FAKE_AD_DATA. It is then parsed with the manager's Gson into
 * AdVarData, has its aliases resolved, and has missing fields filled from the manager's initial
 * data. Finally the raw text and the parsed object go to storeServerAdVarData. Failures are logged
 * rather than thrown, and then nothing is stored.
 */
package ad.manager;

import org.apache.commons.codec.binary.Base64;

import logging.ErrorLogger;

import java.nio.charset.StandardCharsets;

import android.util.Log;

import com.brirelin.common.ads.storage.v2.AdVarData;
import com.brirelin.common.log.LogManager;
import com.brirelin.common.rest.RestCallback;
import com.brirelin.common.utils.ZipUtil;

import java.io.IOException;

public class AdVarRequestCallback implements RestCallback {
    public final AdVarManager adManager;

    public AdVarRequestCallback(AdVarManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void cancelExecute() {

    }

    @Override
    public String inExecute() {
        return null;
    }

    @Override
    public void postExecute(String content) {
        // A missing body or the literal text "null", in any letter case, ends processing with
        // nothing stored.
        if (content == null || "null".equalsIgnoreCase(content)) {
            return;
        }
        if (adManager.useZip) {
            try {
                // UTF-8 bytes are Base64-decoded, unzipped and read back as UTF-8; on IOException
                // content keeps its encoded text and parsing is still attempted below.
                content = new String(ZipUtil.unzipByteArray(Base64.decodeBase64(content.getBytes(StandardCharsets.UTF_8))), "UTF-8");
            } catch (IOException e) {
                ErrorLogger.log("AAdManager: cannot useZipBase64 requestAdVarData e:", e, "studio_advar_old", e);
            }
        }
        try {
            // When the static override is set it replaces whatever the server sent, and it is also
            // the raw string handed to storage.
            if (AdVarManager.___FAKE_AD_DATA != null) {
                content = AdVarManager.___FAKE_AD_DATA;
                LogManager.getInst().logE("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                LogManager.getInst().logE("!!!!!!!!!!!!!!!!!!!!!receive as ___FAKE_AD_DATA!!!!!!!!!!!!!!!!!!!!!!!!!");
                LogManager.getInst().logE("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            }
            // Order is parse, resolve aliases, apply defaults from initialAdVarData, then store;
            // an exception at any step skips every later one.
            AdVarData adVarData = adManager.gson.fromJson(content, AdVarData.class);
            adVarData.resolveAliases();
            Log.e("studio_advar_old", "AAdManager: setLostValuesInAdVarDataWithDefaults from server");
            AdVarData initialAdVarData = adManager.initialAdVarData;
            adManager.applyDefaults(adVarData, initialAdVarData);
            adManager.storeServerAdVarData(content, adVarData);
        } catch (Exception e) {
            Log.e("studio_advar_old", "requestAdVarData postExecute e:" + e + " response:" + content, e);
        }
    }

    @Override
    public void preExecute() {
    }

}
