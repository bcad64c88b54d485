/*
 * Opens the activity class that the game application names, from the given activity's context,
 * with NEW_TASK and CLEAR_TOP so an instance already in the task is brought forward with the
 * activities above it closed.
 */
package app.menu;

import android.content.Intent;
import android.view.View;

import com.brirelin.template.ftclike.ftdsmi2like.FTDSmi2LikeActivity;

public class StartActivityClickListener implements View.OnClickListener {
    public final FTDSmi2LikeActivity activity;

    public StartActivityClickListener(FTDSmi2LikeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent zallaVioIntent = new Intent(activity.getContext(), activity.getGameApplication().getActivityClass());
        zallaVioIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(zallaVioIntent);
    }
}
