/*
 * Click listener with two outcomes: when the application has more levels enabled it opens the
 * activity class given by getZallaVioActivityClass, otherwise it opens a market page for rating.
 */
package app;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brirelin.template.ftclike.FTCGameLikeMainActivity;

public class PlayOrRateClickListener implements View.OnClickListener {
    public final FTCGameLikeMainActivity activity;
	public PlayOrRateClickListener(FTCGameLikeMainActivity aActivity) {
        activity = aActivity;
    }

	public void onClick(View v) {
        // Same launch and flags as the main-menu listener.
        if (activity.getGameApplication().isMoreLevelsEnabled()) {
            final Intent intent = new Intent(activity.getContext(), activity.getZallaVioActivityClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } else {
            final String packageId = activity.getGameApplication().getPackageName();
            // The remote version's new package id wins only when the remote version exists and the
            // id is neither null nor empty; with no remote version, a null id or "" the app's own
            // package name is used.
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
}
