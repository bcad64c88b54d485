/*
 * Downloader whose request builder turns a store path and URL into a ResumeDownloadRequest
 * carrying its own retry policy.
 */
package app;

import com.brirelin.template.ftclike.FTCGameLikeApplication;

import filedownload.FileDownloadRequest;
import filedownload.FileDownloader;
import filedownload.RequestQueue;
import filedownload.RetryPolicy;

public class DownloadRequestFactory extends FileDownloader {
    public final FTCGameLikeApplication application;

    public DownloadRequestFactory(FTCGameLikeApplication aApplication, RequestQueue client, int maxProgressThreads) {
        super(client, maxProgressThreads);
        application = aApplication;
    }

    @Override
    public FileDownloadRequest buildRequest(String storeFilePath, String url) {
        ResumeDownloadRequest request = new ResumeDownloadRequest(this, storeFilePath, url);
        // Math.max keeps the second policy argument, read from getDownloadThreads, at 0 or above,
        // so a setting of -1 is passed as 0.
        request.setRetryPolicy(new RetryPolicy(2500, Math.max(0, application.getDownloadThreads()), 0.3f));
        return request;
    }
}
