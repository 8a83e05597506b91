/*
 * Runs an APRequest's HTTP exchange on a pool thread and reports the outcome to the request's
 * VolleyListener on the main looper. execute posts before() first, then queues the work: send
 * opens the connection, writes headers and body, and reads a 200 response into bytes, which the
 * request parses into a ParsedResponse. The error text is null only on success, so the main-thread
 * callback picks success or error from it and then calls after(). Both posts go to the same main
 * Handler, so before() is handled ahead of the outcome.
 */
package com.ap.android.trunk.sdk.core.utils.http;

import android.os.Handler;
import android.os.Looper;

import com.ap.android.trunk.sdk.core.utils.http.request.APRequest;
import com.ap.android.trunk.sdk.core.utils.volley.VolleyListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the SDK's requests on its own threads and answers their listeners on the main thread.
 */
public class RequestExecutor {
    /**
     * At most four requests run at once; further ones wait in the pool's queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);
    /**
     * Listener callbacks are posted here so they run on the UI thread, not on a pool thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void execute(final APRequest request) {
        final VolleyListener listener = request.getVolleyListener();
        // Posted before the work is queued, so before() is handled ahead of the outcome post that
        // the worker makes later.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.before();
                }
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                String error;
                try {
                    // Any throw from send or parseResponse, such as a non-200 status, lands in the
                    // catch below with result still null.
                    APRequest.ParsedResponse parsed = request.parseResponse(send(request));
                    result = parsed.getResponse();
                    // A failed parse becomes an error string; String.valueOf gives "null" when no
                    // error was set, so the error branch is still taken.
                    error = parsed.isSuccess() ? null : String.valueOf(parsed.getError());
                } catch (Exception e) {
                    // The exception's toString, e.g. "java.io.IOException: HTTP 404", becomes the
                    // error message.
                    error = String.valueOf(e);
                }
                // Copied into finals so the inner Runnable can capture them.
                final Object finalResult = result;
                final String finalError = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // With no listener the outcome is dropped, though the request still ran.
                        if (listener == null) {
                            return;
                        }
                        if (finalError == null) {
                            listener.success(finalResult);
                        } else {
                            listener.error(finalError);
                        }
                        // after() follows success and error alike.
                        listener.after();
                    }
                });
            }
        });
    }

    @SuppressWarnings("rawtypes")
    private static byte[] send(APRequest request) throws Exception {
        URL url = new URL(request.getUrl());
        // isBypassProxy makes the connection go direct, ignoring any system proxy setting.
        HttpURLConnection connection = (HttpURLConnection) (request.isBypassProxy() ? url.openConnection(Proxy.NO_PROXY) : url.openConnection());
        try {
            connection.setConnectTimeout(request.getTimeout());
            connection.setReadTimeout(request.getTimeout());
            connection.setRequestMethod(request.getMethod().getLabel());
            Map<String, String> headers = request.getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            byte[] body = request.getBody();
            if (body != null) {
                // Only requests with a body enable output; writing it sends the request before the
                // status is read.
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            // Any status other than 200, even another 2xx such as 201, becomes an IOException
            // carrying the code.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Reads to end of stream in 8 KB chunks.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        } finally {
            // Runs on success and on every throw, releasing the connection.
            connection.disconnect();
        }
    }
}
