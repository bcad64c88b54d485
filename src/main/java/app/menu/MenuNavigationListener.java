/*
 * Opens the level packs screen on click; the activity decides which class is launched.
 */
package app.menu;

import android.content.Intent;
import android.view.View;

import com.brirelin.template.ftclike.ftdsmi2like.FTDSmi2LikeMainActivity;

public class MenuNavigationListener implements View.OnClickListener {

    public final FTDSmi2LikeMainActivity activity;

    public MenuNavigationListener(FTDSmi2LikeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent(activity.getContext(), activity.getLevelPacksActivityClass());
        // CLEAR_TOP removes any activities above an existing instance of the target in the task,
        // so the list is brought back rather than stacked again.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
