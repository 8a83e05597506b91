/*
 * Fetches pages of a news tab on one shared background thread and delivers each page to the
 * callback on the main thread. The constructor attaches the ad SDK initializer, saves the
 * WebView's user agent and the server base from the manifest meta-data, then requests the first
 * page. Each request posts the request JSON plus the current backData to the server's /page path.
 * The answer's backData replaces the old one, and its tasks become TaskEntity rows. Any failure
 * yields an empty task list with the backData that was sent.
 */
package com.sylavex.cooperativestorelib.main;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.sylavex.cooperativestorelib.main.entity.NewsConfig;
import com.sylavex.cooperativestorelib.main.entity.TaskEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import core.common.ad.AdSdkInitializer;
import core.common.callback.NewsProviderCallback;

/**
 * Pages of a news tab from the news server (the app's setting "com.sylavex.news.server"), asked
 * as the browser of the tab's WebView. It loads the first page at once; each page comes back
 * with the backData that carries the tab's config.
 */
public class NewsProviderManager {
    /**
     * Static, so all managers share one worker and their requests run one at a time in the order
     * submitted.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Posts results back to the main looper, so the callback always runs on the main thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private final NewsProviderCallback callback;
    private final String server;
    private final String userAgent;

    public NewsProviderManager(Activity activity, WebView webView, NewsProviderCallback callback, String backData, String cid) {
        this.callback = callback;
        AdSdkInitializer.attach(activity);
        // Read on the calling thread because WebView settings belong to the UI thread; the worker
        // only uses the saved string.
        this.userAgent = webView.getSettings().getUserAgentString();
        // May be null when the meta-data is missing; then the URL is "null/page", which cannot be
        // opened, so every load takes the empty-page path.
        this.server = setting(activity);
        // The first page request, shaped like {"cid":…,"page":"start"}, goes out at once with the
        // given backData.
        loadMore(backData, NewsConfig.transJson(cid, "start"));
    }

    private static String setting(Activity activity) {
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("com.sylavex.news.server");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Asks for the page the request names; the callback gets it, or an empty page when the
     * server can't be reached.
     */
    public void loadMore(final String backData, final String requestJson) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Starts as the incoming backData, so a failed request hands back the old value
                // unchanged.
                String answerBackData = backData;
                final List<TaskEntity> tasks = new ArrayList<>();
                try {
                    // A null backData is sent as an empty string.
                    JSONObject request = new JSONObject(requestJson).put("backData", backData == null ? "" : backData);
                    JSONObject page = new JSONObject(post(request.toString()));
                    // If the answer has no backData, the one that was sent is kept.
                    answerBackData = page.optString("backData", backData);
                    JSONArray list = page.optJSONArray("tasks");
                    for (int i = 0; list != null && i < list.length(); i++) {
                        tasks.add(TaskEntity.fromJson(list.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    // A page that fails halfway is dropped whole, so the callback never gets a
                    // partial list.
                    tasks.clear();
                }
                // Copied into a final local so the inner Runnable can capture it.
                final String delivered = answerBackData;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDataLoaded(delivered, tasks);
                    }
                });
            }
        });
    }

    private String post(String body) throws Exception {
        // The "/page" path is appended as is to the server base.
        HttpURLConnection connection = (HttpURLConnection) new URL(server + "/page").openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("User-Agent", userAgent);
            // The body is written and its stream closed before the response is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            // getInputStream throws for error statuses, and loadMore turns that into an empty
            // page.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            }
        } finally {
            // Disconnect runs even when writing or reading throws.
            connection.disconnect();
        }
    }
}
