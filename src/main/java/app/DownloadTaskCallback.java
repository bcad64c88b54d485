/*
 * Listener bound to one application download task that routes the downloader's events back into
 * the application. Success and error both first take the task's DownloadInfo from the application
 * by task id: success unzips it, error hands it to restartDownload. Retries may move the task's
 * URL to another server, progress goes to the task, and finish removes the task from the
 * application's downloadTasks by the same id.
 */
package app;

import android.util.Log;

import com.brirelin.template.ftclike.FTCGameLikeApplication;

import app.zallavio.ui.DownloadInfo;
import filedownload.DownloadError;
import filedownload.DownloadListener;
import filedownload.FileDownloader;
import filedownload.RetryPolicy;

public class DownloadTaskCallback extends DownloadListener {
    public final FTCGameLikeApplication application;
    /**
     * Its id keys both clearDownloadInfo and downloadTasks; its task field is the controller whose
     * request and URL source onRetry reads.
     */
    public final FTCGameLikeApplication.DownloadTask task;

    public DownloadTaskCallback(FTCGameLikeApplication aApplication, FTCGameLikeApplication.DownloadTask aTask) {
        application = aApplication;
        task = aTask;
    }

    @Override
    public void onSuccess() {
        final long receivedId = task.id;
        // A null result means the application holds no info for this id, and only a log line
        // follows.
        final DownloadInfo downloadInfo = application.clearDownloadInfo(receivedId);

        if (downloadInfo == null) {
            Log.e("varrav_tmplt_old", " downloadInfo == null receivedID:" + receivedId + " not my download?");
        } else {
            application.unzipDownloaded(downloadInfo);
        }
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onRetry() {
        // on retry change on a different server
        final FileDownloader.DownloadController taskController = task.task;
        // A request without a retry policy, or no request at all, leaves the retry untouched.
        if (taskController.getRequest() != null) {
            final RetryPolicy policy = taskController.getRequest().getRetryPolicy();
            if (policy != null) {
                // Servers switch only when a URL source is set and the retry count is even, for
                // example 2 or 4, so other retries stay on the same server.
                if (taskController.getUrlSource() != null && policy.getCurrentRetryCount() % 2 == 0) {
                    ((FTCGameLikeApplication.RestRequest)taskController.getUrlSource()).serverChooser.markCurrentServerAsUnavailable();
                    // When no next server can be chosen, clearUnavailableServers(true) is called
                    // on the same chooser instead.
                    boolean choseNew = ((FTCGameLikeApplication.RestRequest)taskController.getUrlSource()).serverChooser.choseNextServer();
                    if (!choseNew)
                        ((FTCGameLikeApplication.RestRequest)taskController.getUrlSource()).serverChooser.clearUnavailableServers(true);
                    // Only when changeUrl succeeds is the request's URL replaced with the
                    // controller's new one; otherwise the retry keeps the old URL and a log line
                    // is written.
                    if (task.task.changeUrl()) // set new link
                        taskController.getRequest().setUrl(taskController.getUrl());
                    else
                        Log.e("varrav_tmplt_old", "onRetry !task.controller.changeUri task:" + task);
                }
            }
        }
    }

    @Override
    public void onError(DownloadError error) {
        final long receivedId = task.id;
        final DownloadInfo downloadInfo = application.clearDownloadInfo(receivedId);
        if (downloadInfo == null) {
            Log.e("varrav_tmplt_old", " downloadInfo == null receivedID:" + receivedId + " not my download?");
        } else {
            // Unlike onSuccess, nothing is unzipped; the same info goes back to restartDownload.
            application.restartDownload(downloadInfo, 999);
        }
    }

    @Override
    public void onFinish() {
        // Runs after success or error handling, so the DownloadInfo is already taken by then.
        application.downloadTasks.remove(task.id);
    }

    @Override
    public void onProgressChange(long bytesWritten, long totalSize) {
        // Progress is passed on unchanged as bytes written against the total size.
        task.onProgress(bytesWritten, totalSize);
    }
}
