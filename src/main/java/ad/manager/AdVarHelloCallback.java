/*
 * Reacts to the REST hello round-trip, and only postExecute acts. It either moves hello on through
 * the manager's serverChooser or triggers the config request. The other hooks are empty, and
 * inExecute returns null.
 */
package ad.manager;

import android.util.Log;

import com.brirelin.common.rest.RestCallback;

/**
 * Handles the answer to hello: the version of the ad data on the server. The ad config is asked
 * for when no server data is held or the held data is older.
 */
public class AdVarHelloCallback implements RestCallback {
    public final AdVarManager adManager;

    public AdVarHelloCallback(AdVarManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void preExecute() {
    }

    @Override
    public String inExecute() {
        return null;
    }

    @Override
    public void cancelExecute() {
    }

    @Override
    public void postExecute(String response) {
        // On a null response the current server is marked unavailable and hello is sent to the
        // next one. If none is left, the unavailable marks are cleared and no new request is made.
        if (response == null) {
            Log.e("varrav_advar_old", "hello postExecute response==null");
            adManager.serverChooser.markCurrentServerAsUnavailable();
            if (adManager.serverChooser.choseNextServer())
                adManager.sendHelloRequest();
            else
                adManager.serverChooser.clearUnavailableServers(true);
            return;
        }
        // A null from parseAdVersion ends the handling silently: an unparsable answer neither
        // tries another server nor requests the config.
        Integer adVersion = adManager.parseAdVersion(response);
        if (adVersion == null)
            return;
        // hasAdVarServerData short-circuits first, so getVersion is only called when data is held.
        // Example: held 3 and server 4 requests the config; equal versions do not.
        if (!adManager.hasAdVarServerData() || adManager.serverAdVarData.getVersion() < adVersion)
            adManager.requestConfig();
    }
}
