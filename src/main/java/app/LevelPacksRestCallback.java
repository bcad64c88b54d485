/*
 * Receives the server's level pack list from a REST call and parses it with Gson into LevelPacks.
 * It stores and saves the result in the game application and then refreshes the activity's list
 * adapter. Only postExecute does any work; the other callbacks are empty.
 */
package app;

import android.util.Log;

import logging.ErrorLogger;
import com.brirelin.common.rest.RestCallback;
import com.brirelin.template.ftclike.FTCGameLikeZallaVioActivity;
import com.brirelin.template.zallavio.storage.LevelPacks;

public class LevelPacksRestCallback implements RestCallback {

    public final FTCGameLikeZallaVioActivity activity;

    public LevelPacksRestCallback(FTCGameLikeZallaVioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void preExecute() {
    }

    @Override
    public String inExecute() {
        // No work is done in the background step; the response arrives through postExecute.
        return null;
    }

    @Override
    public void cancelExecute() {
    }

    @Override
    public void postExecute(String serverResponse) {
        // A null response leaves the stored packs unchanged.
        if (serverResponse == null) {
            return;
        }
        // An existing stored list is replaced only after the activity's refresh interval has
        // expired; otherwise the response is logged and dropped.
        if (activity.getGameApplication().getStoredLevelPacks() != null && !activity.isRefreshExpired()) {
            Log.w("studio_tmplt_old", "getLevelPacks already got:" + serverResponse + " vs " + activity.getGameApplication().getStoredLevelPacks());
            return;
        }
        try {
            LevelPacks serverVersion = activity.getGameApplication().getGson().fromJson(serverResponse, LevelPacks.class);
            activity.getGameApplication().setStoredLevelPacks(serverVersion);
            // Recording the time here restarts the expiry check above for the next response.
            activity.lastRefreshTime = System.currentTimeMillis();
        } catch (Exception e) {
            Log.e("studio_tmplt_old", "getLevelPacks postExecute e:" + e + " response:" + serverResponse);
            // After a parse failure nothing is saved and the adapter is not notified, so the old
            // list stays on screen.
            return;
        }
        Log.d("studio_tmplt_old", ErrorLogger.startMessage("getLevelPacks postExecute serverVersion:").append(activity.getGameApplication().getStoredLevelPacks()).toString());
        activity.getGameApplication().saveLevelPacks();

        // Lets the list redraw its rows from the newly stored packs.
        activity.getAdapter().notifyDataSetChanged();
    }
}
