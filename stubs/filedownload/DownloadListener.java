package filedownload;

/**
 * Part of the stand-in for an HTTP file-download library that can't be had here (see
 * FileDownloader). The callbacks of one download task, all called on the main thread. A task
 * that ends calls onSuccess or onError, then onFinish; a discarded task calls neither.
 */
public abstract class DownloadListener {

    /**
     * The task's request begins its first attempt.
     */
    public abstract void onPreExecute();

    /**
     * @param fileSize -1 when the server does not tell the length
     */
    public abstract void onProgressChange(long downloadedSize, long fileSize);

    /**
     * An attempt failed and another follows. The next attempt waits until this returns, so it
     * uses a URL set here.
     */
    public abstract void onRetry();

    /**
     * The file is complete at its store path.
     */
    public abstract void onSuccess();

    public abstract void onError(DownloadError error);

    public abstract void onFinish();
}
