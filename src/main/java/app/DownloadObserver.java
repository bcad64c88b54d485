/*
 * Reacts to an Observable's notification by deleting the received file and then posting a
 * DownloadCompleteRunnable to the UI thread. The runnable carries this observer, so it reads the
 * application and download info from here.
 */
package app;

import android.util.Log;

import app.zallavio.ui.DownloadInfo;
import logging.ErrorLogger;
import com.brirelin.template.ftclike.FTCGameLikeApplication;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

public class DownloadObserver implements Observer {

    public final FTCGameLikeApplication app;
    public final File file;
    public final DownloadInfo downloadInfo;

    public DownloadObserver(FTCGameLikeApplication app, File file, DownloadInfo downloadInfo) {
        this.app = app;
        this.file = file;
        this.downloadInfo = downloadInfo;
    }

    @Override
    public void update(Observable observable, Object data) {
        // A file that cannot be deleted is only logged, and completion is still reported below.
        if (file == null || !file.isFile() || !file.delete()) {
            Log.e("studio_tmplt_old", ErrorLogger.startMessage("cannot delete recived file:").append(file.getPath()).toString());
        }

        // When no activity is alive, nothing is posted and the completion is not shown anywhere.
        if (app.isActivityAlive()) {
            app.levelListActivity.runOnUiThread(new DownloadCompleteRunnable(this));
        }
    }
}
