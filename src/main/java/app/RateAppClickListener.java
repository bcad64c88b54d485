package app;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brirelin.template.ftclike.FTCGameLikeMainActivity;

public class RateAppClickListener implements View.OnClickListener {
    public final FTCGameLikeMainActivity activity;
	public RateAppClickListener(FTCGameLikeMainActivity aActivity) { activity = aActivity; }
	public void onClick(View v) {
        final String packageId = activity.getFTCApplication().getPackageName();
        // Rates the remote version's new package id only when it is non-null and non-empty.
        // Otherwise rates this app's own package.
        final String rateOn = activity.getFTCApplication().getRemoteVersion() != null
                && activity.getFTCApplication().getRemoteVersion().getNewPackageId() != null
                && !activity.getFTCApplication().getRemoteVersion().getNewPackageId().isEmpty()
                ? activity.getFTCApplication().getRemoteVersion().getNewPackageId() : packageId;

		// A missing market handler is printed, not rethrown.
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + rateOn)));
		} catch (Exception e) {
			e.printStackTrace();
        }
    }
}
