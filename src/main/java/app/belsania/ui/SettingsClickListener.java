/*
 * Settings click handler that passes the activity itself to the game application's callConsent;
 * nothing else happens on click.
 */
package app.belsania.ui;

import android.view.View;

import com.brirelin.template.ftclike.belsania.BelsaNiaSettingsActivity;

public class SettingsClickListener implements View.OnClickListener {
    public final BelsaNiaSettingsActivity activity;

    public SettingsClickListener(BelsaNiaSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getGameApplication().callConsent(activity);
    }
}
