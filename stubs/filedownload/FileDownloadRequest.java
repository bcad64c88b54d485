package filedownload;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Part of the stand-in for an HTTP file-download library that can't be had here (see
 * FileDownloader). Downloads one file with GET into "storeFilePath.tmp" and renames it to the
 * store path when complete. A 206 answer is appended to the temporary file, any other 2xx answer
 * replaces it; a subclass asks for the missing part with a Range header in prepare.
 */
public abstract class FileDownloadRequest {
    public final File storeFile;
    public final File temporaryFile;
    public final Map<String, String> headers = new HashMap<String, String>();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public volatile String url;
    public volatile boolean canceled;
    public RetryPolicy retryPolicy;
    public DownloadListener listener;
    public FileDownloader.DownloadController controller;

    public FileDownloadRequest(String storeFilePath, String url) {
        this.storeFile = new File(storeFilePath);
        this.temporaryFile = new File(storeFilePath + ".tmp");
        this.url = url;
    }

    /**
     * Sets the headers of the next attempt; runs on the worker thread before each one.
     */
    public abstract void prepare();

    /**
     * Sets a header, replacing one of the same name.
     */
    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public File getTemporaryFile() {
        return temporaryFile;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public void setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    /**
     * Stops the download at its next read; nothing more is reported.
     */
    public void cancel() {
        canceled = true;
    }

    /**
     * Runs on a worker thread: attempts the download until it succeeds, is canceled or the retry
     * policy has no retry left.
     */
    public void perform(String userAgent) throws InterruptedException {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onPreExecute();
            }
        });
        while (!canceled) {
            try {
                prepare();
                download(userAgent);
                finish(null);
                return;
            } catch (IOException e) {
                if (canceled)
                    return;
                if (!retryPolicy.retry()) {
                    finish(new DownloadError(e));
                    return;
                }
                awaitRetry();
            }
        }
    }

    /**
     * Calls onRetry on the main thread and waits for it, so the next attempt uses the URL it sets.
     */
    public void awaitRetry() throws InterruptedException {
        final CountDownLatch retried = new CountDownLatch(1);
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onRetry();
                } finally {
                    retried.countDown();
                }
            }
        });
        retried.await();
    }

    /**
     * @param error null on success
     */
    public void finish(final DownloadError error) {
        post(new Runnable() {
            @Override
            public void run() {
                controller.finish(error);
            }
        });
    }

    public void download(String userAgent) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(retryPolicy.getCurrentTimeout());
        connection.setReadTimeout(retryPolicy.getCurrentTimeout());
        connection.setRequestProperty("User-Agent", userAgent);
        for (Map.Entry<String, String> header : headers.entrySet())
            connection.setRequestProperty(header.getKey(), header.getValue());
        try {
            int status = connection.getResponseCode();
            if (status < 200 || status > 299)
                throw new IOException("status " + status + " for " + url);
            boolean append = status == 206;
            long downloaded = append ? temporaryFile.length() : 0;
            long length = connection.getContentLengthLong();
            final long fileSize = length < 0 ? -1 : downloaded + length;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temporaryFile, append);
            try {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    if (canceled)
                        throw new IOException("canceled");
                    out.write(buffer, 0, read);
                    downloaded += read;
                    final long downloadedSize = downloaded;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgressChange(downloadedSize, fileSize);
                        }
                    });
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
        if (!temporaryFile.renameTo(storeFile))
            throw new IOException("cannot rename " + temporaryFile + " to " + storeFile);
    }

    public void post(Runnable callback) {
        mainHandler.post(callback);
    }
}
