/*
 * REST callback for the server config check. On a null response it switches servers and asks
 * again; otherwise it parses the answer into a GameVersion, stores and saves it when it differs
 * from the current remote version, then runs the application's update checks and notifies every
 * version listener. Parse and save failures end the call early, so checks and listeners run only
 * after a new version was stored.
 */
package app;

import org.apache.commons.codec.binary.Base64;

import java.nio.charset.StandardCharsets;

import android.util.Log;

import com.brirelin.common.IVersionListener;
import com.brirelin.common.rest.RestCallback;
import com.brirelin.common.storage.GameVersion;
import com.brirelin.common.utils.ZipUtil;
import com.brirelin.template.ftclike.FTCGameLikeApplication;

import java.io.IOException;
import java.util.List;

public class VersionCheckCallback implements RestCallback {
    public final FTCGameLikeApplication application;
    public VersionCheckCallback(FTCGameLikeApplication aApplication) {
        application = aApplication;
    }

    public void preExecute() {
    }

    /**
     * No work happens inside execution; returns null.
     */
    public String inExecute() {
        return null;
    }


    public void cancelExecute() {
    }

    /**
     * The config answer as a GameVersion; the update system reads its answers with it too. With
     * coins enabled the body is decoded and unzipped before parsing. On IOException the raw
     * response is parsed unchanged.
     */
    public static GameVersion readGameVersion(FTCGameLikeApplication application, String aResponse) {
        if (application.isCoinsEnabled()) {
            try {
                // The assignment runs only if decoding and unzipping both finish, so on
                // IOException aResponse still holds the raw text.
                aResponse = new String(ZipUtil.unzipByteArray(Base64.decodeBase64(aResponse.getBytes(StandardCharsets.UTF_8))), "UTF-8");
            } catch (IOException e) {
                Log.e("varrav_tmplt_old", "cannot useZipBase64 requestGameData e:" + e, e);
            }
        }
        return FTCGameLikeApplication.parseGameVersion(application, aResponse);
    }

    public void postExecute(String aResponse) {

        // A null response counts as a server failure: the server is marked unavailable and, when a
        // next one is chosen, the config is requested again; with none left the unavailable marks
        // go through clearUnavailableServers(true) and no request follows.
        if (aResponse == null) {
            Log.e("varrav_tmplt_old", "checkVersion postExecute response==null!!");
            FTCGameLikeApplication.getServerChooserOf(application).markCurrentServerAsUnavailable();
            final boolean choseNew = FTCGameLikeApplication.getServerChooserOf(application).choseNextServer();
            if (choseNew)
                application.requestServerConfig();
            else
                FTCGameLikeApplication.getServerChooserOf(application).clearUnavailableServers(true);
            return;
        }

        final GameVersion gameVersion;
        try {
            // An unparsable answer yields null and ends the call with a log line, leaving the
            // stored version as it was.
            gameVersion = readGameVersion(application, aResponse);
            if (gameVersion == null) {
                Log.e("varrav_tmplt_old", "checkVersion gameVersion == null response:" + aResponse);
                return ;
            }
            // An answer equal to the current remote version ends the call here, so nothing is
            // saved and no listener is notified.
            if (FTCGameLikeApplication.getRemoteVersionOf(application) != null && FTCGameLikeApplication.getRemoteVersionOf(application).isSame(gameVersion)) {
                return ;
            }

            try {
                // Values the server left out are filled from the default version's game data; a
                // failure is only logged and the version is still stored.
                gameVersion.getGameData().setLostValues(FTCGameLikeApplication.getDefaultVersionOf(application).getGameData());
            } catch (Exception e) {
                Log.e("varrav_tmplt_old", "! setLostValues from srv response:" + aResponse);
                e.printStackTrace();
            }

            // Set before saving, so saveGameVersion writes the new remote version.
            application.setRemoteVersion(gameVersion);
            application.saveGameVersion();
        } catch (Exception e) {
            Log.e("varrav_tmplt_old", "checkVersion postExecute e:" + e + " response:" + aResponse);
            return ;
        }

        // Runs only after a new version was stored.
        application.hasNewServerOrGameVersion();
        application.hasNewLevelPacks();

        // Each listener is called in its own try, so one throwing does not stop the rest.
        for (IVersionListener listener : (List<IVersionListener>) FTCGameLikeApplication.getVersionListenersOf(application)) {
            try {
                listener.versionLoaded();
            } catch (Exception e) {
                Log.e("varrav_tmplt_old", "while notify versionListener e:" + e, e);
            }
        }
    }
}
