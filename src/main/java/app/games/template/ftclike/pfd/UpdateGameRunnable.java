/*
 * Builds the market URI from the running app's own package name, so the page opened is always this
 * installed app's listing.
 */
package app.games.template.ftclike.pfd;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.brirelin.template.ftclike.FTCGameLikeZallaVioActivity;

/**
 * Yes on an "update the game" dialog: opens this app's market page.
 */
public class UpdateGameRunnable implements Runnable {
    public final FTCGameLikeZallaVioActivity activity;

    public UpdateGameRunnable(FTCGameLikeZallaVioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A failed market launch is only logged.
        try {
            // startActivity throws ActivityNotFoundException when nothing handles market: URIs.
            // The catch keeps the run from throwing to whoever posted it.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (Exception e) {
            Log.e("studio_tmplt_old", "cannot open the market page to update the game e:" + e, e);
        }
    }
}
