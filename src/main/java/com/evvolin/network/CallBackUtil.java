/*
 * Sends HTTP GET or POST requests on a cached thread pool and delivers the outcome on the main
 * thread. The server address comes from the app manifest's meta-data, keyed by the current
 * environment. send hands back the body only for status 200; anything else, including a missing
 * address or an exception, goes to onFailure with the status code or NETWORK_ERROR, and a null
 * callback hears nothing.
 */
package com.evvolin.network;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.evvolin.UbixAdManger;
import com.evvolin.pb.api.BidResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's HTTP calls: sent on a background thread, answered on the main thread.
 */
public class CallBackUtil {
    /**
     * The app's settings (manifest meta-data) that give the ad server's address, per environment.
     */
    public static final String SERVER_ONLINE = "com.evvolin.server";
    public static final String SERVER_TEST = "com.evvolin.server.test";
    /**
     * The code a call gets when no answer came back at all.
     */
    public static final int NETWORK_ERROR = -1;

    /**
     * Unbounded pool: each request uses an idle thread or gets a new one.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * A plain call's answer: the body of a 200 response, or the failure.
     */
    public static abstract class CallBackDefault {
        /**
         * Runs on the main thread with the whole body of a 200 response.
         */
        public abstract void onResponse(byte[] body);

        /**
         * code is the HTTP status, or NETWORK_ERROR when no status was read.
         */
        public abstract void onFailure(int code, String msg);
    }

    /**
     * An ad request's answer.
     */
    public static abstract class CallbackBidResponse {
        public abstract void onResponse(BidResponse response);

        public abstract void onFailure(int code, String msg);
    }

    /**
     * The server address for the current environment, plus path; null when the app sets none.
     */
    static String url(Context context, String path) {
        // Any environment other than TEST uses the online key.
        String key = UbixAdManger.sNetEnvironment == UbixAdManger.NetEnvironment.TEST ? SERVER_TEST : SERVER_ONLINE;
        String server = setting(context, key);
        // Plain concatenation of setting and path, so a setting that ends in a slash yields a
        // double slash.
        return server == null ? null : server + path;
    }

    /**
     * One of the app's settings (a manifest meta-data string), or null.
     */
    public static String setting(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            // Null when the manifest has no meta-data, or the key is absent or not a string.
            return data == null ? null : data.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            // Only reached if the app's own package can't be found.
            return null;
        }
    }

    public static void post(String url, String contentType, byte[] body, CallBackDefault callBack) {
        send(url, contentType, body, callBack);
    }

    public static void get(String url, CallBackDefault callBack) {
        // No body means the connection keeps its default GET method.
        send(url, null, null, callBack);
    }

    private static void send(final String url, final String contentType, final byte[] body, final CallBackDefault callBack) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Stays NETWORK_ERROR unless a status line is read.
                int code = NETWORK_ERROR;
                String msg;
                byte[] answer = null;
                HttpURLConnection connection = null;
                try {
                    // A missing address is turned into an exception so it takes the same failure
                    // path.
                    if (url == null) {
                        throw new IllegalStateException("no server address set");
                    }
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // Ten seconds each for connecting and for reading.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    if (body != null) {
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", contentType);
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(body);
                        }
                    }
                    // Reading the status sends a GET and waits for the reply.
                    code = connection.getResponseCode();
                    msg = connection.getResponseMessage();
                    // Only 200 reads a body; any other status goes to onFailure with its code and
                    // message.
                    if (code == HttpURLConnection.HTTP_OK) {
                        answer = read(connection.getInputStream());
                    }
                } catch (Exception e) {
                    // The message may be the text "null"; code keeps a status already read, so a
                    // read error after a 200 reports 200 to onFailure.
                    msg = String.valueOf(e.getMessage());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // Fire-and-forget calls pass no callback; the request still ran.
                if (callBack == null) {
                    return;
                }
                final int finalCode = code;
                final String finalMsg = msg;
                final byte[] finalAnswer = answer;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // A non-null body means success, so an empty 200 body still counts as
                        // success.
                        if (finalAnswer != null) {
                            callBack.onResponse(finalAnswer);
                        } else {
                            callBack.onFailure(finalCode, finalMsg);
                        }
                    }
                });
            }
        });
    }

    private static byte[] read(InputStream in) throws java.io.IOException {
        // Closes the stream once it has been read to the end.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int read; (read = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        }
    }
}
