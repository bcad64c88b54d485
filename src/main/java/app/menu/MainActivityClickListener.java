/*
 * Counts clicks through the main activity's static counter and, once getCount reports 17 or more
 * after the nextCount step, marks the game application busy.
 */
package app.menu;

import android.view.View;

import com.brirelin.template.ftclike.ftdsmi2like.FTDSmi2LikeMainActivity;

public class MainActivityClickListener implements View.OnClickListener {
    public final FTDSmi2LikeMainActivity activity;

    public MainActivityClickListener(FTDSmi2LikeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FTDSmi2LikeMainActivity.nextCount(activity);
        if (FTDSmi2LikeMainActivity.getCount(activity) >= 17) {
            activity.getGameApplication().setBusy(true);
        }
    }
}
