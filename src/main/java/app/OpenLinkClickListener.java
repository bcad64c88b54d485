/*
 * Click handler that opens the stored URL from the main activity with an ACTION_VIEW intent.
 */
package app;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import logging.ErrorLogger;
import com.brirelin.template.ftclike.FTCGameLikeMainActivity;

public class OpenLinkClickListener implements View.OnClickListener {
    public final FTCGameLikeMainActivity activity;
    public final String url;

    public OpenLinkClickListener(FTCGameLikeMainActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        try {
            // If no app can handle the intent, or the URL cannot be used, the exception is caught
            // and logged, so the click does nothing instead of crashing the activity.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception eu) {
            Log.e("studio_tmplt_old", ErrorLogger.startMessage("FTCGameLikeMainActivity manageNotice bad link:").append(url).toString());
        }
    }
}
