/*
 * Deferred check that ends a level's download once the level is on hand: each run asks the app
 * whether the level is present and, only then, calls stopDownload with an id built from pack and
 * index; otherwise run does nothing.
 */
package app.belsania.ui;

import com.brirelin.template.ftclike.belsania.BelsaNiaLevelsActivity;

public class DownloadLevelRunnable implements Runnable {

    public final BelsaNiaLevelsActivity activity;
    public final String pack;
    public final int index;

    public DownloadLevelRunnable(BelsaNiaLevelsActivity activity, String pack, int index) {
        this.activity = activity;
        this.pack = pack;
        this.index = index;
    }

    @Override
    public void run() {
        if (activity.getApp().isLevelPresent(pack, index)) {
            activity.getApp().stopDownload(activity.getApp().buildLevelId(pack, index));
        }
    }
}
