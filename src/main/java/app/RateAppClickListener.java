/*
 * Click listener that opens the market page to rate the app, pointing at the new package id when
 * the remote version names one.
 */
package app;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brirelin.template.ftclike.FTCGameLikeMainActivity;

public class RateAppClickListener implements View.OnClickListener {
    public final FTCGameLikeMainActivity activity;
	public RateAppClickListener(FTCGameLikeMainActivity aActivity) { activity = aActivity; }
	public void onClick(View v) {
        final String packageId = activity.getGameApplication().getPackageName();
        // Falls back to the app's own package name when the remote version is missing or its new
        // package id is null or empty; a remote id of "" also falls back.
        final String rateOn = activity.getGameApplication().getRemoteVersion() != null
                && activity.getGameApplication().getRemoteVersion().getNewPackageId() != null
                && !activity.getGameApplication().getRemoteVersion().getNewPackageId().isEmpty()
                ? activity.getGameApplication().getRemoteVersion().getNewPackageId() : packageId;

		// A failed start, such as having no market handler, only prints the stack trace.
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + rateOn)));
		} catch (Exception e) {
			e.printStackTrace();
        }
    }
}
