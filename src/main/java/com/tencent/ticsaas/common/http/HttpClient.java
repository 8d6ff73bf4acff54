/*
 * Singleton HTTP layer built on HttpURLConnection. sendRequest, post and download pass work to a
 * pool of four threads; there, postJson or downloadFile opens the connection, checks the status
 * and reports the result through CallbackHandler. download needs init to have run first, because
 * downloadFile uses the stored context for its cache folder; the POST paths do not use that
 * context. Both paths use readAll, which holds the whole response in memory.
 */
package com.tencent.ticsaas.common.http;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.ticsaas.common.callback.Callback;
import com.tencent.ticsaas.common.callback.CallbackHandler;
import com.tencent.ticsaas.common.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends requests on a worker pool; callbacks run on that worker thread. A failed connection is
 * reported with code -1, an HTTP status other than 200 with that status.
 */
public class HttpClient {
    private static final String TAG = "HttpClient";
    /**
     * Used for both the connect timeout and the read timeout; exceeding either one ends in the
     * IOException branch with code -1.
     */
    private static final int TIMEOUT_MS = 15_000;
    private static final HttpClient INSTANCE = new HttpClient();

    /**
     * At most four requests run at once; further requests wait in the executor's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private Context context;

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    private HttpClient() {
    }

    public void init(Context context) {
        // Only the application context is kept, so the singleton does not hold on to the caller's
        // activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Posts the request body as JSON.
     */
    public void sendRequest(HttpRequest request, Callback<String> callback) {
        // A null body becomes an empty array, so the POST is still sent, just with no content.
        byte[] body = request.getBody() != null ? request.getBody() : new byte[0];
        executor.execute(() -> postJson(request.getUrl(), body, callback));
    }

    /**
     * Posts the request params as the JSON body.
     */
    public void post(HttpRequest request, Callback<String> callback) {
        String params = request.getParams() != null ? request.getParams() : "";
        // params is encoded as UTF-8, matching the charset declared in the Content-Type header.
        executor.execute(() -> postJson(request.getUrl(), params.getBytes(StandardCharsets.UTF_8), callback));
    }

    /**
     * Downloads the URL into the cache folder; success carries the local file path.
     */
    public void download(String url, Callback callback) {
        executor.execute(() -> downloadFile(url, callback));
    }

    private void postJson(String url, byte[] body, Callback<String> callback) {
        // A null or empty URL fails at once with -1, without opening a connection.
        if (TextUtils.isEmpty(url)) {
            CallbackHandler.notifyError(callback, TAG, -1, "empty url");
            return;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // The body is written and its stream closed before getResponseCode, which waits for
            // the status.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int status = connection.getResponseCode();
            // Any status other than 200, including other 2xx codes such as 201, goes to
            // notifyError, and the response body is not read.
            if (status != HttpURLConnection.HTTP_OK) {
                CallbackHandler.notifyError(callback, TAG, status, "http status " + status);
                return;
            }
            String response;
            try (InputStream in = connection.getInputStream()) {
                response = new String(readAll(in), StandardCharsets.UTF_8);
            }
            CallbackHandler.notifySuccess(callback, response);
        } catch (IOException e) {
            Logger.e(TAG, "postJson: " + e);
            // String.valueOf turns a null exception message into the text "null" instead of
            // passing null.
            CallbackHandler.notifyError(callback, TAG, -1, String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                // Runs for every outcome, including the early return on a bad status.
                connection.disconnect();
            }
        }
    }

    private void downloadFile(String url, Callback callback) {
        if (context == null) {
            CallbackHandler.notifyError(callback, TAG, -1, "not initialised");
            return;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                CallbackHandler.notifyError(callback, TAG, status, "http status " + status);
                return;
            }
            File dir = new File(context.getCacheDir(), "download");
            // Fails only when the folder is missing and cannot be created; an existing folder is
            // reused.
            if (!dir.exists() && !dir.mkdirs()) {
                CallbackHandler.notifyError(callback, TAG, -1, "cannot create " + dir);
                return;
            }
            // The file name is url.hashCode() in hex, for example 255 gives "ff". The same URL
            // therefore overwrites its earlier download, and URLs with equal hashes share one
            // file.
            File file = new File(dir, Integer.toHexString(url.hashCode()));
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                out.write(readAll(in));
            }
            CallbackHandler.notifySuccess(callback, file.getAbsolutePath());
        } catch (IOException e) {
            Logger.e(TAG, "download: " + e);
            CallbackHandler.notifyError(callback, TAG, -1, String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        // Stops when read returns -1 at the end of the stream.
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }
}
