/*
 * Requests the download of one level: run wraps the stored level in a new single-element list and
 * passes it with packId to the activity's downloadLevels, building a fresh list on each call.
 */
package app.menu;

import com.brirelin.template.ftclike.ftdsmi2like.FTDSmi2LikeLevelPacksActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectLevelRunnable implements Runnable {
    public final int level;
    public final String packId;
    public final FTDSmi2LikeLevelPacksActivity activity;

    public SelectLevelRunnable(FTDSmi2LikeLevelPacksActivity activity, int level, String packId) {
        this.activity = activity;
        this.level = level;
        this.packId = packId;
    }

    @Override
    public void run() {
        List<Integer> levelIds = new ArrayList<Integer>();
        levelIds.add(level);
        activity.downloadLevels(packId, levelIds);
    }
}
