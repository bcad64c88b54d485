/*
 * Requests wait in one unbounded blocking queue; each daemon worker takes the next one and runs
 * perform with the shared user agent until it is interrupted.
 */
package filedownload;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Part of the stand-in for an HTTP file-download library that can't be had here (see
 * FileDownloader). Holds the requests to run and the worker threads that run them, each request
 * on one worker.
 */
public class RequestQueue {
    public final String userAgent;
    public final BlockingQueue<FileDownloadRequest> requests = new LinkedBlockingQueue<FileDownloadRequest>();
    public final Thread[] workers;

    public RequestQueue(String userAgent, int threadPoolSize) {
        this.userAgent = userAgent;
        this.workers = new Thread[threadPoolSize];
    }

    /**
     * Workers already running are interrupted before fresh ones replace them, so the old and new
     * sets do not run together.
     */
    public void start() {
        for (Thread worker : workers)
            if (worker != null)
                worker.interrupt();
        for (int i = 0; i < workers.length; i++) {
            workers[i] = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        while (!Thread.currentThread().isInterrupted())
                            requests.take().perform(userAgent);
                    } catch (InterruptedException e) {
                        // stopped by a later start
                    }
                }
            });
            workers[i].setDaemon(true);
            workers[i].start();
        }
    }

    public void add(FileDownloadRequest request) {
        requests.add(request);
    }
}
