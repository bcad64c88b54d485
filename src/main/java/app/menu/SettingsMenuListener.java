/*
 * Opens the settings screen on click with a plain explicit intent and no flags, unlike the level
 * packs listener, which asks the activity for its target and clears the task top.
 */
package app.menu;

import android.content.Intent;
import android.view.View;

import com.brirelin.template.ftclike.ftdsmi2like.FTDSmi2LikeMainActivity;
import com.brirelin.template.ftclike.ftdsmi2like.FTDSmi2LikeSettingsActivity;

public class SettingsMenuListener implements View.OnClickListener {

    public final FTDSmi2LikeMainActivity activity;

    public SettingsMenuListener(FTDSmi2LikeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getContext(), FTDSmi2LikeSettingsActivity.class);
        activity.startActivity(intent);
    }
}
