/*
 * Share button. It builds a message with the reached level and a store link, then sends it through
 * the system chooser as plain text.
 */
package app.dialog;

import android.content.Intent;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.bravaren.template.TemplateApplication;
import com.brirelin.template.ABaseGameActivity;
import com.brirelin.template.R;

public class ShareClickListener implements View.OnClickListener {


    public final ABaseGameActivity activity;

    public ShareClickListener(ABaseGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FlurryAgent.logEvent("Share Button");
        // The level shown is getCurrentRound() + 1, and the default locale is passed as a second
        // format argument.
        String text = String.format(activity.getString(R.string.i_have_reached_level),
                (TemplateApplication.instance.getCurrentRound() + 1), TemplateApplication.instance.getDefaultLocale())
                + " https://play.google.com/store/apps/details?id=" + TemplateApplication.instance.getPackageName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.tell)));
    }
}
