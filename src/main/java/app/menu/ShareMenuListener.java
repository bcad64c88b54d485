/*
 * Builds a message about the player's progress with a store link and offers it to sharing apps,
 * logging the click to Flurry first.
 */
package app.menu;

import android.content.Intent;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.bravaren.template.TemplateApplication;
import com.brirelin.template.R;
import com.brirelin.template.ftclike.ftdsmi2like.FTDSmi2LikeMainActivity;

public class ShareMenuListener implements View.OnClickListener {

    public final FTDSmi2LikeMainActivity activity;

    public ShareMenuListener(FTDSmi2LikeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FlurryAgent.logEvent("Share Button Menu");
        // One is added to the stored round, so round 4 is shared as level 5; the default locale is
        // the format's second argument, and the store link for this package is appended after a
        // space.
        String shareText = String.format(activity.getString(R.string.i_have_reached_level),
                TemplateApplication.instance.getCurrentRound() + 1, TemplateApplication.instance.getDefaultLocale()) + " https://play.google.com/store/apps/details?id=" + TemplateApplication.instance.getPackageName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        // A chooser titled with the tell string lists every app that accepts text/plain.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.tell)));
    }
}
