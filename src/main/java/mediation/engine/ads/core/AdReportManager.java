/*
 * Sends reports to a server whose base URL comes from the app's manifest meta-data. Every post
 * runs on one background thread, one at a time, in submission order. Failed quota reports are
 * dropped; event reports tell their ReportCallback. startRequest mints the id that callers read
 * back with getRequestId.
 */
package mediation.engine.ads.core;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The Hl server's reports (its address is the app's setting "com.ralvedor.hl.server"): which
 * sources filled and which was used (quota), and each shown or clicked ad.
 */
public class AdReportManager {
    private static final AdReportManager INSTANCE = new AdReportManager();
    /**
     * A single thread, so reports never overlap and reach the server in the order they were
     * queued.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * volatile so an id set by startRequest is seen by other threads; it stays empty until the
     * first startRequest.
     */
    private volatile String requestId = "";

    public static AdReportManager getInstance() {
        return INSTANCE;
    }

    public void startRequest() {
        // A random UUID with its four dashes removed: 32 hex characters.
        requestId = UUID.randomUUID().toString().replace("-", "");
    }

    public String getRequestId() {
        return requestId;
    }

    public void reportQuota(final String jsonArray) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The text is re-parsed first, so anything that is not a JSON array throws and
                    // nothing is sent.
                    post("/quota", new JSONArray(jsonArray).toString());
                } catch (Exception e) {
                    // a lost quota report is not retried
                }
            }
        });
    }

    /**
     * One event ("imp" or "click") of a shown source; the callback hears whether it was taken.
     */
    public void report(final AdBean bean, final String action, final String event, final String reqId, final ReportCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    post("/" + action, new JSONObject()
                            .put("event", event)
                            .put("reqId", reqId)
                            .put("slotId", bean.slotId)
                            .put("adAppId", bean.adAppId)
                            .put("adSlotId", bean.adSlotId)
                            .put("adFrom", bean.adFrom)
                            .toString());
                    // Runs on the executor thread, and only after an HTTP 200. Any failure to
                    // build, send or get 200 ends in onError instead.
                    callback.onSuccess();
                } catch (Exception e) {
                    callback.onError();
                }
            }
        });
    }

    private static void post(String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server() + path).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            // Only 200 counts; a 201 or 204 also throws here.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode());
            }
        } finally {
            // Runs on success and failure alike, so each post closes its connection.
            connection.disconnect();
        }
    }

    static String server() throws PackageManager.NameNotFoundException {
        // Reads AdConfigCache.context, so AdConfigCache.load must have run first. A missing key
        // makes the URL begin with "null", which fails to parse.
        ApplicationInfo info = AdConfigCache.context.getPackageManager()
                .getApplicationInfo(AdConfigCache.context.getPackageName(), PackageManager.GET_META_DATA);
        return info.metaData.getString("com.ralvedor.hl.server");
    }
}
