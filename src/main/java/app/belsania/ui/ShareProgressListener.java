/*
 * Click handler that shares progress as plain text. It logs a Flurry event, builds a message from
 * a localized format string followed by a Play Store link, and opens the system chooser with an
 * ACTION_SEND intent.
 */
package app.belsania.ui;

import android.content.Intent;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.bravaren.template.TemplateApplication;
import com.brirelin.template.R;
import com.brirelin.template.ftclike.belsania.BelsaNiaMainActivity;

public class ShareProgressListener implements View.OnClickListener {
    public final BelsaNiaMainActivity activity;

    public ShareProgressListener(BelsaNiaMainActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View _view) {
        FlurryAgent.logEvent("Share Button Menu");

        // The format gets the current round plus one, so internal round 4 is shown as 5, followed
        // by the default locale. The link ends with this app's package name.
        final String news = new StringBuilder(String.format(activity.getString(R.string.i_have_reached_level),
                (TemplateApplication.instance.getCurrentRound() + 1), TemplateApplication.instance.getDefaultLocale()))
                .append(" https://play.google.com/store/apps/details?id=").append(TemplateApplication.instance.getPackageName()).toString();

        //Send an intent via the Share Menu
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, news);
        // Wrapping the intent in createChooser shows the app picker, titled with the tell string,
        // each time.
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.tell)));
    }
}
