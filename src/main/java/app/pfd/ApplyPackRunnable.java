package app.pfd;

import com.brirelin.template.ftclike.pfd.PFDZallaVioActivity;

/**
 * Stops the download of a pack only if a download is recorded for packId. Otherwise running it
 * does nothing.
 */
public class ApplyPackRunnable implements Runnable {

    public final PFDZallaVioActivity activity;
    public final String packId;

    public ApplyPackRunnable(PFDZallaVioActivity activity, String packId) {
        this.activity = activity;
        this.packId = packId;
    }

    @Override
    public void run() {
        if (PFDZallaVioActivity.getAppForList(activity).hasDownload(packId)) {
            PFDZallaVioActivity.getAppForClick(activity).stopDownload(packId);
        }
    }
}
