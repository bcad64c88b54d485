/*
 * Click handler that flips sound: it reads isSoundEnabled from the game application and passes the
 * negation, together with the settings activity, to applySoundState.
 */
package app.belsania.ui;

import android.view.View;

import com.brirelin.template.ftclike.belsania.BelsaNiaSettingsActivity;

public class ToggleSettingListener implements View.OnClickListener {

    public final BelsaNiaSettingsActivity activity;

    public ToggleSettingListener(BelsaNiaSettingsActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View _view) {
        BelsaNiaSettingsActivity.applySoundState(activity, !activity.getGameApplication().isSoundEnabled());
    }
}
