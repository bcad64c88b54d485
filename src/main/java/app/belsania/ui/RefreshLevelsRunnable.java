/*
 * Reloads the activity's rounds and then notifies the adapter, in that order, so the list rebinds
 * against the reloaded data rather than the old rounds.
 */
package app.belsania.ui;

import com.brirelin.template.ftclike.belsania.BelsaNiaLevelsActivity;

public class RefreshLevelsRunnable implements Runnable {

    public final BelsaNiaLevelsActivity activity;

    public RefreshLevelsRunnable(BelsaNiaLevelsActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        BelsaNiaLevelsActivity.reloadRoundsFrom(activity);
        activity.getAdapter().notifyDataSetChanged();
    }
}
