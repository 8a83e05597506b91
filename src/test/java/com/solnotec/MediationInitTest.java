/*
 * Runs the mediation launch end to end under Robolectric against StandInServer, which answers and
 * records requests by path (/md/init, /md/report, /ubix/launch). setUp resets the server, the
 * listed singletons and KsAdSDK's app id so each test starts from a fresh launch. launch blocks
 * until the listener writes a result, and reports flattens every received report batch into "event
 * platform_id" strings that tests poll for. The tests cover a successful launch that starts each
 * platform SDK, the error codes for bad config, unknown app and refused init followed by a retry,
 * and crash reporting through the uncaught exception handler that launch installs.
 */
package com.solnotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.evvolin.UbixAdManger;
import com.evvolin.network.AdRequestManager;
import com.evvolin.network.EventReportManager;
import com.evvolin.network.SdkLaunchRequest;
import com.evvolin.network.StatusReporter;
import com.jd.ad.sdk.JadYunSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.qq.e.comm.managers.GDTAdSdk;
import com.solnotec.adadapter.init.InitManger;
import com.solnotec.network.InitNetworkManager;
import com.solnotec.network.ReportClient;
import com.solnotec.network.UniteLoadCallbackListener;
import com.solnotec.util.ThreadUtils;
import com.solnotec.util.UbixDataExceptionHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.Await;
import standin.Singletons;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MediationInitTest {
    private Application app;
    /**
     * Filled by the default uncaught handler set in setUp; the crash test expects the SDK's
     * handler to pass the crash on here exactly once.
     */
    private final List<Throwable> chained = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // reset clears recorded requests and any refusal set by an earlier test; the retry in
        // launchErrors relies on this to see exactly one /md/init request.
        StandInServer.start();
        StandInServer.reset();
        // Launch status, the kept response and the installed handler live in these classes, so
        // without this reset a later test would see an earlier test's launch.
        Singletons.reset(UniteAdInitManger.class, InitManger.class, InitNetworkManager.class, ReportClient.class,
                UbixDataExceptionHandler.class, UbixAdManger.class, SdkLaunchRequest.class, AdRequestManager.class,
                EventReportManager.class, StatusReporter.class);
        // Leaves KsAdSDK.getAppId() null, which the tests read as "this platform was not started".
        KsAdSDK.init(null, null);
        // Installed before any launch, so the SDK handler that launch puts in place is expected to
        // forward crashes to this lambda.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> chained.add(error));
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Uses the fixed key "key-1" and returns "ok" or "error <code>"; it blocks until a callback
     * fires, so a launch that never calls back fails inside Await.until.
     */
    private String launch(String appId) {
        // A one-element array lets the anonymous listener write a result the caller can read after
        // the callback.
        final String[] result = new String[1];
        UniteAdInitManger.getInstance().lanuchSDK(app, appId, "key-1", listener(result));
        Await.until("init", () -> result[0] != null);
        return result[0];
    }

    private static UniteLoadCallbackListener listener(final String[] result) {
        return new UniteLoadCallbackListener() {
            @Override
            public void onSuccess() {
                result[0] = "ok";
            }

            @Override
            public void onError(int code, String msg) {
                result[0] = "error " + code;
            }
        };
    }

    /**
     * The events the report server got, as "event platform_id".
     */
    private static List<String> reports() throws Exception {
        // Each request body is a JSON array of reports; optString gives "" when platform_id is
        // absent, so a launch status with no platform reads as "status_md_launch " with a trailing
        // space.
        List<String> events = new ArrayList<>();
        for (StandInServer.Received received : StandInServer.received("/md/report")) {
            JSONArray batch = new JSONArray(received.text());
            for (int i = 0; i < batch.length(); i++) {
                JSONObject report = batch.getJSONObject(i);
                events.add(report.getString("event") + " " + report.getJSONObject("params").optString("platform_id"));
            }
        }
        return events;
    }

    /**
     * Read or parse errors become false, so a poll sees "not yet" instead of throwing.
     */
    private static boolean reported(String event) {
        try {
            return reports().contains(event);
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void launchKeepsResponseAndStartsEachBundledPlatform() throws Exception {
        assertEquals("ok", launch("md-app-1"));
        // The response is kept after success; the server's config for md-app-1 holds 26
        // strategies.
        assertEquals(26, UniteAdInitManger.getInstance().getResponse().getStrategyCount());
        assertEquals(InitNetworkManager.INIT_SUCCESS, UniteAdInitManger.getInstance().initStatus());
        assertEquals("ks-app-1", KsAdSDK.getAppId());
        assertEquals("jd-app-1", JadYunSdk.getAppId());
        assertEquals("gdt-app-1", GDTAdSdk.getAppId());
        assertEquals("csj-app-1", TTAdSdk.getAppId());
        // The UBIX launch request goes out asynchronously, so the test waits for it before reading
        // its body.
        Await.until("ubix launched", () -> !StandInServer.received("/ubix/launch").isEmpty());
        assertTrue(StandInServer.received("/ubix/launch").get(0).text().contains("ubix-app-1"));
        // Platform ids 4, 2 and 1 must each report a launch; 115 checks that id 6 never does.
        Await.until("reports", () -> reported("status_md_launch ") && reported("status_md_sdk_launch 4")
                && reported("status_md_sdk_launch 2") && reported("status_md_sdk_launch 1"));
        assertTrue(reports().stream().noneMatch(event -> event.equals("status_md_sdk_launch 6")));

        // Clearing the id and launching again shows the second launch does not restart KsAdSDK.
        KsAdSDK.init(null, null);
        assertEquals("ok", launch("md-app-1"));
        assertNull("a platform starts once per process", KsAdSDK.getAppId());
    }

    @Test
    public void launchErrors() {
        // Both -4002 checks run straight after the call with no wait, so these errors are
        // delivered before lanuchSDK returns.
        final String[] result = new String[1];
        UbixInitConfig config = new UbixInitConfig.Builder().setAppId("").setAppKey("k").build();
        UniteAdInitManger.getInstance().lanuchSDK(app, config, listener(result));
        assertEquals("error -4002", result[0]);
        result[0] = null;
        UniteAdInitManger.getInstance().lanuchSDK(app, null, listener(result));
        assertEquals("no config", "error -4002", result[0]);

        assertEquals("error 4001", launch("unknown-app"));
        assertEquals(InitNetworkManager.INIT_FAILED, UniteAdInitManger.getInstance().initStatus());
        assertNull(UniteAdInitManger.getInstance().getResponse());
        assertNull(KsAdSDK.getAppId());

        // The refused HTTP status, 503, comes back as the error code.
        StandInServer.refuse("/md/init", 503);
        assertEquals("error 503", launch("md-app-1"));

        // Once the refusal is cleared, retryLanuchSDK launches md-app-1 again without being given
        // an app id; after the reset the server records only this one /md/init.
        StandInServer.reset();
        result[0] = null;
        UniteAdInitManger.getInstance().retryLanuchSDK(listener(result));
        Await.until("retry", () -> result[0] != null);
        assertEquals("ok", result[0]);
        assertEquals(1, StandInServer.received("/md/init").size());
        assertEquals("ks-app-1", KsAdSDK.getAppId());

        result[0] = null;
        UniteAdInitManger.getInstance().lanuchSDK(app, new UbixInitConfig.Builder().setAppId("md-app-1").setAppKey("k").build(),
                listener(result));
        Await.until("init by config", () -> result[0] != null);
        assertEquals("ok", result[0]);
        // Index 1, because the retry's request is index 0; the init body carries the configured
        // app id.
        assertTrue(StandInServer.received("/md/init").get(1).text().contains("md-app-1"));
    }

    @Test
    public void crashInSdkCodeIsReportedBeforeTheProcessEnds() throws Exception {
        assertEquals("ok", launch("md-app-1"));
        // Set inside the thread's handler right after the SDK handler returns, so true means the
        // crash report was sent before that handler finished.
        final boolean[] reportedFirst = new boolean[1];
        Thread.UncaughtExceptionHandler sdkHandler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(sdkHandler instanceof UbixDataExceptionHandler);
        // ThreadUtils.init(null) throws a NullPointerException on this thread (checked at 171).
        Thread crashing = new Thread(() -> ThreadUtils.init(null));
        // This per-thread handler takes the crash first, so the test can call the SDK handler
        // itself and then inspect the server.
        crashing.setUncaughtExceptionHandler((thread, error) -> {
            sdkHandler.uncaughtException(thread, error);
            reportedFirst[0] = StandInServer.received("/md/report").stream()
                    .anyMatch(received -> received.text().contains("monitor_md"));
        });
        crashing.start();
        // A 10 s cap keeps a hung handler from stalling the suite.
        crashing.join(10000);
        assertEquals(1, chained.size());
        assertTrue(chained.get(0) instanceof NullPointerException);
        assertTrue(reportedFirst[0]);
        assertTrue(reported("monitor_md "));
    }
}
