/*
 * Sends Start either through the help overlay or straight to the activity class that
 * TemplateApplication.getMainActivityClass returns.
 */
package b.g.a;

import android.content.Intent;
import android.view.View;

import com.bravaren.template.MainActivity;
import com.bravaren.template.TemplateApplication;

/**
 * Start on the menu. The first time the how-to is shown instead, and its OK starts the game.
 */
public class StartClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public StartClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // In this code, setHowtoShown is called only from HelpOkClickListener. Until OK is pressed
        // there, every Start shows the how-to again.
        if (!TemplateApplication.instance.isHowtoShown()) {
            // flag tells HelpOkClickListener to start the game once the how-to is closed.
            activity.flag = true;
            activity.showHint();
            activity.onHelpShown();
        } else {
            activity.startActivity(new Intent(activity, TemplateApplication.instance.getMainActivityClass()));
        }
    }
}
