/*
 * Runs on the UI thread to pass a finished download's info to the level list activity.
 */
package app;

public class DownloadCompleteRunnable implements Runnable {

    public final DownloadObserver observer;

    public DownloadCompleteRunnable(DownloadObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        // Checked again because the activity may have gone between posting and running.
        if (observer.app.isActivityAlive()) {
            observer.app.levelListActivity.onZallaVioDownloaded(observer.downloadInfo);
        }
    }
}
