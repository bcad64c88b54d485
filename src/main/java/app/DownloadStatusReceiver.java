/*
 * Handles a DownloadManager broadcast. It maps the download id to the app's DownloadInfo, then
 * reads that download's status and reason from the DownloadManager. Depending on these it unzips,
 * restarts or only logs. Ids with no matching DownloadInfo are logged and ignored, and no query is
 * made for them.
 */
package app;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import app.zallavio.ui.DownloadInfo;
import com.brirelin.template.ftclike.FTCGameLikeApplication;

public class DownloadStatusReceiver extends BroadcastReceiver {

    public final FTCGameLikeApplication app;

    public DownloadStatusReceiver(FTCGameLikeApplication app) {
        super();
        this.app = app;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // The value is -1 when the extra is missing, and clearDownloadInfo then decides whether the
        // id belongs to this app.
        long receivedID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        // A null result means the app does not track this id, so the broadcast is treated as
        // someone else's download.
        final DownloadInfo downloadInfo = app.clearDownloadInfo(receivedID);
        if (downloadInfo == null) {
            Log.e("studio_tmplt_old", " downloadInfo == null receivedID:" + receivedID + " not my download?");
        } else {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(receivedID);
            // Filtering by a single id gives at most one row, so only the first row is read.
            Cursor cursor = app.downloadManager.query(query);

            // it shouldn't be empty, but just in case
            if (!cursor.moveToFirst()) {
                Log.e("studio_tmplt_old", "!cursor.moveToFirst()");
                cursor.close();
                return;
            }

            // Both columns are read before the cursor is closed, and every path out of this branch
            // closes it.
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
            cursor.close();

            // A successful download and a failure caused only by an existing file both go to
            // unzipDownloaded with the same DownloadInfo.
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                app.unzipDownloaded(downloadInfo);
            } else if (status == DownloadManager.STATUS_FAILED && reason == DownloadManager.ERROR_FILE_ALREADY_EXISTS) {
                // the file is already there, so it is handled like a finished download
                app.unzipDownloaded(downloadInfo);
            } else if (status == DownloadManager.STATUS_FAILED) {
                // Any other failure reason goes to restartDownload together with the
                // DownloadManager reason code.
                app.restartDownload(downloadInfo, reason);
            } else if (status == DownloadManager.STATUS_PAUSED) {
                // Paused, pending and running states are only logged, and the DownloadInfo is not
                // acted on here.
                Log.e("studio_tmplt_old", "PAUSED!\nreason of " + reason + " receivedID: " + receivedID + " downloadInfo:" + downloadInfo);
            } else if (status == DownloadManager.STATUS_PENDING) {
                Log.e("studio_tmplt_old", "PENDING! receivedID: " + receivedID + " downloadInfo:" + downloadInfo);
            } else if (status == DownloadManager.STATUS_RUNNING) {
                Log.e("studio_tmplt_old", "RUNNING! receivedID: " + receivedID + " downloadInfo:" + downloadInfo);
            }
        }
    }
}
