/*
 * Queues event reports as JSON objects with the event name, app id, SDK version, time and the
 * given attributes, and sends them as one JSON array POSTed to the server's /report path. Each
 * report schedules a flush on a single background thread, so those flushes run one after another.
 * A flush takes the whole queue at once, which leaves later flushes to find it empty. A failed
 * send puts the batch back at the end of the queue for the next flush.
 */
package com.solnotec.network;

import android.content.Context;

import com.evvolin.network.CallBackUtil;
import com.evvolin.util.ULog;
import com.solnotec.UniteAdInitManger;
import com.solnotec.bean.AdConstant;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the mediation's event reports to the report server: each report is queued and sent in the
 * background; flush sends what is still queued before it returns.
 */
public class ReportClient {
    /**
     * The app's setting (manifest meta-data) with the mediation server's address.
     */
    public static final String SERVER = "com.solnotec.server";

    private static ReportClient instance;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private final Context context;
    /**
     * Guarded by its own lock: report adds to it and flush drains it under that lock, while
     * flush's own synchronized keeps two flushes from interleaving.
     */
    private final List<JSONObject> queue = new ArrayList<>();

    private ReportClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ReportClient getInstance(Context context) {
        if (instance == null) {
            instance = new ReportClient(context);
        }
        return instance;
    }

    public void report(String event, Map<String, String> params) {
        try {
            JSONObject report = new JSONObject()
                    .put("event", event)
                    .put("app_id", UniteAdInitManger.appId)
                    .put("sdk_version", AdConstant.sdkVersion)
                    .put("time", System.currentTimeMillis())
                    .put("params", new JSONObject(params));
            synchronized (queue) {
                queue.add(report);
            }
        } catch (Exception e) {
            ULog.e(e);
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                flush();
            }
        });
    }

    /**
     * Sends every queued report now, on the calling thread. Reports that fail stay queued.
     */
    public synchronized void flush() {
        JSONArray batch = new JSONArray();
        synchronized (queue) {
            if (queue.isEmpty()) {
                return;
            }
            for (JSONObject report : queue) {
                batch.put(report);
            }
            // The queue is cleared under the lock and the network work runs outside it, so reports
            // made during a send queue up instead of waiting.
            queue.clear();
        }
        String server = CallBackUtil.setting(context, SERVER);
        HttpURLConnection connection = null;
        try {
            // Without the server setting the address becomes "null/report", which has no protocol,
            // so the URL fails and the batch is queued again.
            connection = (HttpURLConnection) new URL(server + "/report").openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(batch.toString().getBytes("UTF-8"));
            }
            // Any status other than 200 is thrown as an error so that it takes the same re-queue
            // path as a network failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("report answered " + connection.getResponseCode());
            }
        } catch (Exception e) {
            ULog.e(e);
            synchronized (queue) {
                for (int i = 0; i < batch.length(); i++) {
                    queue.add(batch.optJSONObject(i));
                }
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
