/*
 * Runnable that stops the download of packId when the application reports one in progress; when
 * there is none, run does nothing.
 */
package app.menu;

import com.brirelin.template.ftclike.ftdsmi2like.FTDSmi2LikeLevelPacksActivity;

public class DeletePackRunnable implements Runnable {
    public final String packId;
    public final FTDSmi2LikeLevelPacksActivity activity;

    public DeletePackRunnable(FTDSmi2LikeLevelPacksActivity activity, String packId) {
        this.activity = activity;
        this.packId = packId;
    }

    @Override
    public void run() {
        if (activity.getApp().hasDownload(packId))
            activity.getApp().stopDownload(packId);
    }
}
