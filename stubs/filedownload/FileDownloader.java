/*
 * Tasks join controllers as WAITING, and schedule counts the DOWNLOADING ones and then starts
 * waiting tasks in list order until parallelTaskCount run. Each start builds the task's request
 * through buildRequest and hands it to the queue. finish and discard both remove the task and so
 * reschedule, which passes the freed slot to the next waiting task. A finished or discarded task
 * never runs again, and finish after discard reports nothing.
 */
package filedownload;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the HTTP file-download library the pack downloader was written against (it can't
 * be had here): this class with its DownloadController, FileDownloadRequest, RequestQueue,
 * RetryPolicy, DownloadListener, DownloadError and UrlSource. Plain HttpURLConnection on worker
 * threads; callbacks on the main thread.
 *
 * The downloader runs at most parallelTaskCount tasks at once; later tasks wait their turn. Call
 * it on the main thread.
 */
public abstract class FileDownloader {
    public final RequestQueue queue;
    public final int parallelTaskCount;
    public final List<DownloadController> controllers = new ArrayList<DownloadController>();

    public enum Status { WAITING, DOWNLOADING, FINISHED, DISCARDED }

    public FileDownloader(RequestQueue queue, int parallelTaskCount) {
        this.queue = queue;
        this.parallelTaskCount = parallelTaskCount;
    }

    /**
     * Makes the request of a task when the task starts.
     */
    public abstract FileDownloadRequest buildRequest(String storeFilePath, String url);

    /**
     * Adds a task that downloads url to storeFilePath.
     *
     * @param urlSource where the task's URL can be rebuilt from (DownloadController.changeUrl)
     */
    public DownloadController add(String storeFilePath, String url, UrlSource urlSource, DownloadListener listener) {
        DownloadController controller = new DownloadController(storeFilePath, url, urlSource, listener);
        controllers.add(controller);
        schedule();
        return controller;
    }

    public void schedule() {
        int downloading = 0;
        for (DownloadController controller : controllers)
            if (controller.status == Status.DOWNLOADING)
                downloading++;
        for (DownloadController controller : controllers)
            if (downloading < parallelTaskCount && controller.status == Status.WAITING) {
                controller.start();
                downloading++;
            }
    }

    public void remove(DownloadController controller) {
        controllers.remove(controller);
        schedule();
    }

    /**
     * One download task: its URL, its status and, once started, its request.
     */
    public class DownloadController {
        public final String storeFilePath;
        public final UrlSource urlSource;
        public final DownloadListener listener;
        public String url;
        public FileDownloadRequest request;
        public Status status = Status.WAITING;

        public DownloadController(String storeFilePath, String url, UrlSource urlSource, DownloadListener listener) {
            this.storeFilePath = storeFilePath;
            this.url = url;
            this.urlSource = urlSource;
            this.listener = listener;
        }

        public void start() {
            request = buildRequest(storeFilePath, url);
            request.listener = listener;
            request.controller = this;
            status = Status.DOWNLOADING;
            queue.add(request);
        }

        /**
         * Null until the task starts.
         */
        public FileDownloadRequest getRequest() {
            return request;
        }

        public String getUrl() {
            return url;
        }

        public UrlSource getUrlSource() {
            return urlSource;
        }

        /**
         * Rebuilds the task's URL from its URL source; the caller hands it on to the request.
         *
         * @return false when the source gives no URL
         */
        public boolean changeUrl() {
            String newUrl = urlSource.buildUrl();
            if (newUrl == null)
                return false;
            url = newUrl;
            return true;
        }

        /**
         * Drops the task unless it already finished or was discarded, stopping its download.
         */
        public void discard() {
            if (status == Status.FINISHED || status == Status.DISCARDED)
                return;
            if (status == Status.DOWNLOADING)
                request.cancel();
            status = Status.DISCARDED;
            remove(this);
        }

        /**
         * Ends a downloading task: onSuccess (error null) or onError, then onFinish. A task
         * discarded in the meantime reports nothing.
         */
        public void finish(DownloadError error) {
            if (status != Status.DOWNLOADING)
                return;
            status = Status.FINISHED;
            remove(this);
            if (error == null)
                listener.onSuccess();
            else
                listener.onError(error);
            listener.onFinish();
        }
    }
}
