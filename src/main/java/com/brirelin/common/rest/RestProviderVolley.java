/*
 * Runs GET requests off the main thread and hands each body back on it. callRestRequest calls
 * preExecute on the caller's thread and starts a daemon thread that runs get. It then posts
 * postExecute with the result to the main looper, so a callback always sees its result on the main
 * thread, after its preExecute. get does the blocking work and turns every failure into null, so
 * the callback cannot tell a bad status from a network error.
 */
package com.brirelin.common.rest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The REST provider. The Volley library is not served here, so each request is a plain GET over
 * HttpURLConnection on a worker thread; the body (UTF-8) is handed to the callback on the main
 * thread, null on any failure.
 */
public class RestProviderVolley extends RestProvider {

    /**
     * Bound to the main looper, so a runnable posted from any thread runs on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Each call builds a new provider and assigns it to instance, so a second call replaces the
     * first.
     */
    public static void initInstance(Context context) {
        instance = new RestProviderVolley();
    }

    @Override
    public void callRestRequest(final String url, final RestCallback callback) {
        if (callback != null)
            callback.preExecute();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                final String response = get(url);
                if (callback != null)
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.postExecute(response);
                        }
                    });
            }
        });
        // A daemon thread, so a request that is still waiting never keeps the process alive.
        worker.setDaemon(true);
        worker.start();
    }

    /**
     * @return the body of a 2xx answer, null for a null url, another status or an error
     */
    public static String get(String url) {
        if (url == null)
            return null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each give up after 10000 ms; the timeout throws, lands in the outer
            // catch and gives null.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setUseCaches(false);
            try {
                int status = connection.getResponseCode();
                // Only statuses 200 to 299 count as success; 404 or 500, for example, is logged
                // and returns null.
                if (status < 200 || status > 299) {
                    Log.e("varrav_rest", "callRestRequest status:" + status + " url:" + url);
                    return null;
                }
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                // The body is gathered in 8 KB chunks until read returns -1 and only then decoded,
                // so a multi-byte UTF-8 character split across two chunks still decodes whole.
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) != -1; )
                    body.write(buffer, 0, read);
                in.close();
                return new String(body.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                // Runs on every way out of the inner try, including the early null for a bad
                // status.
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.e("varrav_rest", "callRestRequest url:" + url + " e:" + e);
            return null;
        }
    }
}
