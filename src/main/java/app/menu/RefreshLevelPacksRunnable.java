/*
 * Reloads the activity's pack lists with refreshPacks and only then notifies the adapter, so
 * getCount and getView read the new lists.
 */
package app.menu;

import com.brirelin.template.ftclike.ftdsmi2like.FTDSmi2LikeLevelPacksActivity;

public class RefreshLevelPacksRunnable implements Runnable {
    public final FTDSmi2LikeLevelPacksActivity activity;

    public RefreshLevelPacksRunnable(FTDSmi2LikeLevelPacksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshPacks();
        activity.getAdapter().notifyDataSetChanged();
    }
}
