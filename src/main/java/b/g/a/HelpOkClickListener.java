/*
 * Closes the help overlay on MainActivity. Only when StartClickListener set the activity's flag
 * first does it also finish the first-run path into the game.
 */
package b.g.a;

import android.content.Intent;
import android.view.View;

import com.bravaren.template.MainActivity;
import com.bravaren.template.TemplateApplication;

/**
 * OK on the how-to overlay: hides it, and when Start opened it, marks the how-to as seen and
 * starts the game.
 */
public class HelpOkClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public HelpOkClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideHelp();
        activity.onHelpHidden();
        if (activity.flag) {
            // flag is cleared before the game starts, so a later OK on an overlay opened from
            // How-to does not start the game again.
            activity.flag = false;
            TemplateApplication.instance.setHowtoShown();
            activity.startActivity(new Intent(activity, TemplateApplication.instance.getMainActivityClass()));
        }
    }
}
