/*
 * Stops the application's running download for one pack id. When there is no download for that id,
 * it does nothing.
 */
package app;

import com.brirelin.template.ftclike.FTCGameLikeZallaVioActivity;

public class RemoveZallaVioRunnable implements Runnable {

    public final FTCGameLikeZallaVioActivity activity;
    public final String zallaVioId;

    public RemoveZallaVioRunnable(FTCGameLikeZallaVioActivity activity, String zallaVioId) {
        this.activity = activity;
        this.zallaVioId = zallaVioId;
    }

    @Override
    public void run() {
        // The hasDownload check means stopDownload is only called for an id that has a download.
        if (activity.getGameApplication().hasDownload(zallaVioId)) {
            activity.getGameApplication().stopDownload(zallaVioId);
        }
    }
}
