/*
 * Logs a link click for the event name and flag, then opens the URL with an ACTION_VIEW intent. If
 * no activity can handle the URL, or parsing fails, the exception is swallowed and the click only
 * logs.
 */
package app.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brirelin.template.ABaseGameActivity;

public class OpenUrlClickListener implements View.OnClickListener {

    public final ABaseGameActivity activity;
    public final String eventName;
    public final boolean flag;
    public final String url;

    public OpenUrlClickListener(ABaseGameActivity activity, String eventName, boolean flag, String url) {
        this.activity = activity;
        this.eventName = eventName;
        this.flag = flag;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        ABaseGameActivity.logLinkClickFor(activity, eventName, flag);
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception ignored) {
        }
    }
}
