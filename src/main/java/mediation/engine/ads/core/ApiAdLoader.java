/*
 * Fetches one ad as JSON from the server's /api_ad endpoint for bean.adSlotId. It runs on a cached
 * thread pool, so several loads can proceed at once. The result is posted to the main looper,
 * where exactly one of onLoaded or onFailed is called for each load.
 */
package mediation.engine.ads.core;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an ad the Hl server serves itself, for a source that is no SDK; answers on the main thread.
 */
public class ApiAdLoader {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so callbacks never run on the pool's threads.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface Callback {
        void onLoaded(JSONObject ad);

        void onFailed(String msg);
    }

    public static void load(final AdBean bean, final Callback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject ad = null;
                String error = null;
                try {
                    // URLEncoder form-encodes the slot id, so "a b" is sent as slot=a+b.
                    URL url = new URL(AdReportManager.server() + "/api_ad?slot=" + URLEncoder.encode(bean.adSlotId, "UTF-8"));
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    // getInputStream throws on an error status; that lands in the catch like a
                    // network or JSON failure.
                    try (InputStream in = connection.getInputStream()) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        // Copies the body in 4096-byte chunks until read returns -1 at the end of
                        // the stream.
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                        ad = new JSONObject(out.toString("UTF-8"));
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    // String.valueOf turns a null message into the text "null", so onFailed never
                    // receives null.
                    error = String.valueOf(e.getMessage());
                }
                // Final copies for the anonymous Runnable; a non-null ad marks success.
                final JSONObject loaded = ad;
                final String failure = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded != null) {
                            callback.onLoaded(loaded);
                        } else {
                            callback.onFailed(failure);
                        }
                    }
                });
            }
        });
    }
}
