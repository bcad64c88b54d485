/*
 * Builds a plain-text share message for the round-end dialog and hands it to a system chooser. The
 * text is a format string filled with the current round number, followed by a store link built
 * from the application's package name.
 */
package b.g.a;

import android.content.Intent;
import android.view.View;

import com.bravaren.template.GameActivity;
import com.bravaren.template.R;
import com.bravaren.template.TemplateApplication;
import com.flurry.android.FlurryAgent;

/**
 * Share on the round-end dialog: sends the level reached (1-based) and the game's store link
 * through the app the user picks.
 */
public class DialogShareClickListener implements View.OnClickListener {
    public final GameActivity activity;

    public DialogShareClickListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FlurryAgent.logEvent("Share Button");
        // getCurrentRound counts from 0, so round 0 is reported as level 1 and round 4 as level 5.
        String text = String.format(activity.getString(R.string.i_have_reached_level),
                TemplateApplication.instance.getCurrentRound() + 1)
                + " https://play.google.com/store/apps/details?id=" + TemplateApplication.instance.getPackageName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser lets the user pick any app that accepts text/plain.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.tell)));
    }
}
