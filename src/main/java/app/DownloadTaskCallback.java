package app;

import android.util.Log;

import com.brirelin.template.ftclike.FTCGameLikeApplication;

import app.zallavio.ui.DownloadInfo;

public class DownloadTaskCallback extends b.c.a.a.m {
    public final FTCGameLikeApplication application;
    public final FTCGameLikeApplication.DownloadTask task;

    public DownloadTaskCallback(FTCGameLikeApplication aApplication, FTCGameLikeApplication.DownloadTask aTask) {
        application = aApplication;
        task = aTask;
    }

    @Override
    public void a(Object value) {
        // The task id is the lookup key. An unknown id is logged and nothing is unzipped.
        final long receivedId = task.id;
        final DownloadInfo downloadInfo = application.getDownloadInfo(receivedId);

        if (downloadInfo == null) {
            Log.e("varrav_tmplt_old", " downloadInfo == null receivedID:" + receivedId + " not my download?");
        } else {
            application.unzipDownloaded(downloadInfo);
        }
    }

    @Override
    public void d() {
    }

    @Override
    public void e() {
        // on retry change on a different server
        final b.c.a.a.d.f_2.a_2 taskController = task.task;
        if (taskController.d != null) {
            final b.c.a.a.c_2 policy = taskController.d.k;
            if (policy != null) {
                // Servers switch only when e is set and policy.b is even, for example 0, 2 or 4,
                // so other retries stay on the same server.
                if (taskController.e != null && policy.b % 2 == 0) {
                    ((FTCGameLikeApplication.RestRequest)taskController.e).serverChooser.markCurrentServerAsUnavailable();
                    boolean choseNew = ((FTCGameLikeApplication.RestRequest)taskController.e).serverChooser.choseNextServer();
                    // When no other server is left, the unavailable marks are cleared so the list
                    // starts over.
                    if (!choseNew)
                        ((FTCGameLikeApplication.RestRequest)taskController.e).serverChooser.clearUnavailableServers(true);
                    if (task.task.a()) // set new link
                        taskController.d.c = taskController.c;
                    else
                        Log.e("varrav_tmplt_old", "onRetry !task.controller.changeUri task:" + task);
                }
            }
        }
    }

    @Override
    public void a(b.c.a.a.n error) {
        final long receivedId = task.id;
        final DownloadInfo downloadInfo = application.getDownloadInfo(receivedId);
        // A known download is restarted on error rather than dropped. An unknown id is only
        // logged.
        if (downloadInfo == null) {
            Log.e("varrav_tmplt_old", " downloadInfo == null receivedID:" + receivedId + " not my download?");
        } else {
            application.restartDownload(downloadInfo, 999);
        }
    }

    @Override
    public void b() {
        // Drops this task's entry from downloadTasks, keyed by the same id used for the lookups
        // above.
        application.downloadTasks.remove(task.id);
    }

    @Override
    public void a(long bytesWritten, long totalSize) {
        // Forwards written and total byte counts to the task unchanged.
        task.onProgress(bytesWritten, totalSize);
    }
}
