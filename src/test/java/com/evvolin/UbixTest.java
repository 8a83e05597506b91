package com.evvolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvolin.bean.AdConstant;
import com.evvolin.bean.EventBean;
import com.evvolin.data.daq.Event;
import com.evvolin.data.daq.SDKDaq;
import com.evvolin.download.ApkDownloader;
import com.evvolin.download.FileInfo;
import com.evvolin.download.NotificationUtil;
import com.evvolin.network.AdRequestManager;
import com.evvolin.network.EventReportManager;
import com.evvolin.network.SdkLaunchRequest;
import com.evvolin.network.StatusReporter;
import com.evvolin.pb.api.BidRequest;
import com.evvolin.util.USharePreUtil;
import com.evvolin.view.feed.FeedAdView;
import com.evvolin.view.feed.IUbixFeedAd;
import com.evvolin.view.feed.UbixFeed;
import com.evvolin.view.feed.UbixFeedActionListener;
import com.evvolin.view.feed.UbixFeedLoadListener;
import com.evvolin.view.nativead.IUbixNativeFeedAd;
import com.evvolin.view.nativead.NativeFeed;
import com.evvolin.view.nativead.NativeFeedActionListener;
import com.evvolin.view.nativead.NativeFeedLoadListener;
import com.evvolin.view.splash.SplashRenderer;
import com.evvolin.view.splash.UbixSplash;
import com.evvolin.view.splash.UbixSplashActionListener;
import com.solnotec.network.UniteLoadCallbackListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.Await;
import standin.Singletons;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UbixTest {
    /**
     * Callbacks arrive from network threads as well as the main thread, so the list is
     * synchronized; each entry is a short label the assertions compare in order.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        Singletons.reset(UbixAdManger.class, SdkLaunchRequest.class, AdRequestManager.class,
                EventReportManager.class, StatusReporter.class);
        // FileProvider keeps the first test's folders; each test has its own
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so access checks are lifted before get(null) reads and
        // clears the static map.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // setup() takes the activity through create, start and resume; the FrameLayout gives
        // android.R.id.content a child container that splash and feed views are added beside.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(new FrameLayout(activity));
        // Every test starts with a successful launch; tests that relaunch with another app id call
        // launch again and, where later steps need it, relaunch "ubix-app-1".
        launch("ubix-app-1");
    }

    /**
     * Blocks until one of the two callbacks has fired and returns "ok" or "error <code>"; the
     * one-element array lets the anonymous listener write a result the enclosing method can read.
     */
    private String launch(String appId) {
        final String[] result = new String[1];
        UbixAdManger.getInstance(activity).lanuchSDK(activity, appId, new UniteLoadCallbackListener() {
            @Override
            public void onSuccess() {
                result[0] = "ok";
            }

            @Override
            public void onError(int code, String msg) {
                result[0] = "error " + code;
            }
        });
        Await.until("launch", () -> result[0] != null);
        return result[0];
    }

    /**
     * One upload body may hold several events, so every body received at /ubix/event is decoded as
     * SDKDaq and its events are flattened into one list.
     */
    private static List<Event> events() throws Exception {
        List<Event> events = new ArrayList<>();
        for (StandInServer.Received received : StandInServer.received("/ubix/event")) {
            events.addAll(SDKDaq.parseFrom(received.body).getEventsList());
        }
        return events;
    }

    private static List<String> eventCodes() throws Exception {
        List<String> codes = new ArrayList<>();
        for (Event event : events()) {
            codes.add(event.getEventCode());
        }
        return codes;
    }

    /**
     * Returns the raw query string of each /ubix/track hit, so checks match on exact text such as
     * "e=show&slot=splash_1".
     */
    private static List<String> tracking() {
        List<String> queries = new ArrayList<>();
        for (StandInServer.Received received : StandInServer.received("/ubix/track")) {
            queries.add(received.query);
        }
        return queries;
    }

    private UbixSplashActionListener splashListener() {
        return new UbixSplashActionListener() {
            public void onError(int code, String msg) {
                // The suffix is added only when the callback runs off the main looper, so an exact
                // match like "error -1" also proves main-thread delivery.
                calls.add("error " + code + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off the main thread"));
            }
            public void onAdLoadSuccess() { calls.add("loaded"); }
            public void showPrice(long price) { calls.add("price " + price); }
            public void onAdExposure() { calls.add("exposure"); }
            public void onAdClicked() { calls.add("clicked"); }
            public void onAdSkip() { calls.add("skip"); }
            public void onAdDismiss() { calls.add("dismiss"); }
        };
    }

    private static AdParams params(String slot) {
        // A tolerate time of 5 is used by most tests; splashErrors builds its own params with 0.5
        // to force a load timeout.
        return new AdParams.Builder().setPlacementId(slot).tolerateTime(5).build();
    }

    @Test
    public void launchRestoresCachedEventsAndOpensAds() throws Exception {
        // An event stored under "ubix_ssp_value0" before launching stands in for one left over
        // from a failed upload; the launch should upload it and then remove the key.
        EventBean cached = new EventBean();
        cached.event_code = "cached_event";
        USharePreUtil.putObject(activity, "ubix_ssp_value0", cached);
        assertEquals("ok", launch("ubix-app-1"));
        assertEquals(1, AdRequestManager.launchType);
        Await.until("cached event upload", () -> {
            try {
                return eventCodes().contains("cached_event");
            } catch (Exception e) {
                return false;
            }
        });
        Await.until("cache cleared", () -> USharePreUtil.getObject(activity, "ubix_ssp_value0") == null);
        // The launch registers at least one broadcast receiver on the application context; the
        // destroy test relies on this count.
        assertTrue(Shadows.shadowOf((Application) activity.getApplicationContext()).getRegisteredReceivers().size() > 0);
        String launchBody = StandInServer.received("/ubix/launch").get(0).text();
        assertTrue(launchBody.contains("\"app_id\":\"ubix-app-1\""));
    }

    @Test
    public void testEnvironmentUsesItsServerAndDestroyUnregisters() {
        UbixAdManger manager = UbixAdManger.getInstance(activity);
        try {
            // The finally block puts the static environment back to ONLINE even if an assertion
            // fails, since sNetEnvironment would otherwise send later tests' requests to the test
            // path.
            manager.setTestEnvironment(true);
            assertEquals("ok", launch("ubix-app-1"));
            assertEquals(1, StandInServer.received("/ubix-test/launch").size());
        } finally {
            UbixAdManger.sNetEnvironment = UbixAdManger.NetEnvironment.ONLINE;
        }
        int receivers = Shadows.shadowOf((Application) activity.getApplicationContext()).getRegisteredReceivers().size();
        manager.destroy();
        // destroy must unregister exactly one receiver: a count of 3 before it must become 2.
        assertEquals(receivers - 1, Shadows.shadowOf((Application) activity.getApplicationContext()).getRegisteredReceivers().size());
    }

    @Test
    public void launchErrorsAndFailedUploadIsCached() throws Exception {
        // An unknown app id yields -1001 and leaves launchCode negative; refusing the launch with
        // 503 shows that the HTTP status is passed through as the error code.
        assertEquals("error -1001", launch("no-such-app"));
        assertTrue(AdRequestManager.launchCode < 0);

        StandInServer.refuse("/ubix/launch", 503);
        assertEquals("error 503", launch("ubix-app-1"));

        StandInServer.refuse("/ubix/event", 500);
        StatusReporter.getInstance(activity).report("lost_event", new java.util.HashMap<String, String>());
        // With event uploads refused, the report is written to the same "ubix_ssp_value0" key that
        // the first test shows a launch restoring.
        Await.until("failed upload cached", () -> USharePreUtil.getObject(activity, "ubix_ssp_value0") != null);
        assertEquals("lost_event", ((EventBean) USharePreUtil.getObject(activity, "ubix_ssp_value0")).event_code);
    }

    @Test
    public void splashLoadsShowsCountsDownAndReportsClicks() throws Exception {
        UbixSplash splash = new UbixSplash(activity, params("splash_1"), splashListener());
        splash.loadAndShow();
        Await.until("splash exposure", () -> calls.contains("exposure"));
        // The load callback and the price come before exposure, in this order, once the splash has
        // been shown.
        assertEquals("loaded", calls.get(0));
        assertEquals("price 320", calls.get(1));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The splash view is the last child added to the content frame; child 0 is the clickable
        // ad and child 1 is the countdown label.
        SplashRenderer.SplashView view = (SplashRenderer.SplashView) content.getChildAt(content.getChildCount() - 1);
        TextView countdown = (TextView) view.getChildAt(1);
        assertEquals("跳过 5", countdown.getText().toString());
        // Advancing the main looper by one second moves the countdown from 5 to 4.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("跳过 4", countdown.getText().toString());

        view.getChildAt(0).performClick();
        assertTrue(calls.contains("clicked"));
        // Click tracking arrives with its macros filled in, so only the "e=click&w=" prefix is
        // matched.
        Await.until("click tracking", () -> tracking().stream().anyMatch(q -> q.startsWith("e=click&w=")));
        Await.until("show tracking", () -> tracking().contains("e=show&slot=splash_1"));
        Await.until("reports", () -> {
            try {
                List<String> codes = eventCodes();
                return codes.contains("status_ssp_request_start") && codes.contains("status_ssp_request_end")
                        && codes.contains("show_ssp_ad") && codes.contains("click_ssp_ad_click");
            } catch (Exception e) {
                return false;
            }
        });
        // One show with one click leaves the stored cr_times_used count at exactly 1.
        assertEquals(1, USharePreUtil.getInt(activity, AdConstant.cr_times_used));

        // Clicking the countdown label skips the ad, which removes the splash view from its
        // parent.
        countdown.performClick();
        assertTrue(calls.contains("skip"));
        assertNull(view.getParent());
        splash.onDestroy();
    }

    @Test
    public void splashLoadDataThenShowAdAndDismissAfterCountdown() {
        UbixSplash splash = new UbixSplash(activity, params("splash_1"), splashListener());
        // loadData only fetches; the view is added to the content frame only when showAd is
        // called.
        splash.loadData();
        Await.until("loaded", () -> calls.contains("price 320"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        int before = content.getChildCount();
        splash.showAd();
        assertEquals(before + 1, content.getChildCount());
        // Six seconds is longer than the five-step countdown, so the splash dismisses itself and
        // the content frame returns to its earlier child count.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertTrue(calls.contains("dismiss"));
        assertEquals(before, content.getChildCount());
    }

    @Test
    public void splashErrors() throws Exception {
        // Each placement maps to a server answer: an unknown slot gives 202000, an empty answer
        // -2000, a status field of 500 gives 1001, and a refused request reports the HTTP status
        // 500.
        new UbixSplash(activity, params("unknown_slot"), splashListener()).loadAndShow();
        Await.until("no ad", () -> calls.contains("error 202000"));

        new UbixSplash(activity, params("empty_1"), splashListener()).loadAndShow();
        Await.until("empty answer", () -> calls.contains("error -2000"));

        new UbixSplash(activity, params("status_500"), splashListener()).loadAndShow();
        Await.until("internal error", () -> calls.contains("error 1001"));

        StandInServer.refuse("/ubix/ad", 500);
        new UbixSplash(activity, params("splash_1"), splashListener()).loadAndShow();
        Await.until("failed request", () -> calls.contains("error 500"));
        StandInServer.reset();

        // A tolerate time of 0.5 s against a 1500 ms server delay makes the load time out; "error
        // -1" must arrive on the main thread, and the late response still delivers the price.
        AdParams quick = new AdParams.Builder().setPlacementId("splash_1").tolerateTime(0.5f).build();
        StandInServer.delay("/ubix/ad", 1500);
        new UbixSplash(activity, quick, splashListener()).loadData();
        Await.until("timeout on the main thread, then the late ad", () -> calls.contains("error -1") && calls.contains("price 320"));

        calls.clear();
        // showAd on a splash that never loaded reports only -2000 and nothing else.
        new UbixSplash(activity, params("splash_1"), splashListener()).showAd();
        assertEquals("nothing loaded, nothing shown", Collections.singletonList("error -2000"), calls);
        calls.clear();
        // Launching "ubix-app-closed" succeeds, yet the next loadAndShow fails with -1
        // synchronously, since calls is checked without waiting.
        assertEquals("ok", launch("ubix-app-closed"));
        new UbixSplash(activity, params("splash_1"), splashListener()).loadAndShow();
        assertEquals(Collections.singletonList("error -1"), calls);
        // Restores the normal launch state for any later use of the singletons in this test.
        launch("ubix-app-1");
    }

    @Test
    public void feedRendersItsViewAndReportsActions() {
        final IUbixFeedAd[] loaded = new IUbixFeedAd[1];
        new UbixFeed(activity, params("feed_1"), new UbixFeedLoadListener() {
            public void loadSucess(IUbixFeedAd feedAd) { loaded[0] = feedAd; }
            public void onFailure(int code, String msg) { calls.add("failure " + code + " " + msg); }
        }).load();
        Await.until("feed", () -> loaded[0] != null);
        // The feed answer carries a bid price of 150; the view's first child is a column holding
        // the fetched image and the title text.
        assertEquals(150, loaded[0].getBidPrice());
        FeedAdView view = (FeedAdView) loaded[0].getView();
        ViewGroup column = (ViewGroup) view.getChildAt(0);
        assertTrue(((ImageView) column.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
        assertEquals("Ubix feed", ((TextView) column.getChildAt(1)).getText().toString());

        loaded[0].setUbixFeedActionListener(new UbixFeedActionListener() {
            public void onAdExposure() { calls.add("exposure"); }
            public void onAdClicked() { calls.add("clicked"); }
            public void onAdDismiss() { calls.add("dismiss"); }
        });
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        // Nothing is reported until the main looper runs after the view is attached, so exposure
        // comes only from idleMainLooper.
        assertTrue(calls.isEmpty());
        ShadowLooper.idleMainLooper();
        view.performClick();
        // Child 1 of the feed view dismisses the ad, giving the exposure, click, dismiss order.
        view.getChildAt(1).performClick();
        assertEquals(java.util.Arrays.asList("exposure", "clicked", "dismiss"), calls);
        final String size = view.getWidth() + "x" + view.getHeight();
        assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
        // The show event must carry the view's laid-out size as "widthxheight", taken after
        // layout, so an event built before layout would not match.
        Await.until("show reported with the laid-out size " + size, () -> {
            try {
                return events().stream().anyMatch(e -> e.getEventCode().equals("show_ssp_ad")
                        && size.equals(e.getAttrsMap().get("size")));
            } catch (Exception e) {
                return false;
            }
        });

        // An empty slot id fails synchronously with -1 and the empty-slot message; an unknown slot
        // fails later with 202000 from the server.
        new UbixFeed(activity, params(""), new UbixFeedLoadListener() {
            public void loadSucess(IUbixFeedAd feedAd) { }
            public void onFailure(int code, String msg) { calls.add("failure " + code + " " + msg); }
        }).load();
        assertTrue(calls.contains("failure -1 广告位ID为空"));
        new UbixFeed(activity, params("unknown_slot"), new UbixFeedLoadListener() {
            public void loadSucess(IUbixFeedAd feedAd) { }
            public void onFailure(int code, String msg) { calls.add("failure " + code); }
        }).load();
        Await.until("no ad", () -> calls.contains("failure 202000"));
    }

    @Test
    public void feedsReportAFailedRelaunch() {
        // After a failed relaunch, both feed kinds fail with the launch's own code -1001 instead
        // of requesting ads.
        assertEquals("error -1001", launch("no-such-app"));
        new UbixFeed(activity, params("feed_1"), new UbixFeedLoadListener() {
            public void loadSucess(IUbixFeedAd feedAd) { }
            public void onFailure(int code, String msg) { calls.add("feed failure " + code); }
        }).load();
        new NativeFeed(activity).loadNativeFeedView(params("feed_1"), new NativeFeedLoadListener() {
            public void onLoadSuccess(IUbixNativeFeedAd ad) { }
            public void onFailure(int code, String msg) { calls.add("native failure " + code); }
        });
        Await.until("both failures", () -> calls.size() == 2);
        assertTrue(calls.containsAll(java.util.Arrays.asList("feed failure -1001", "native failure -1001")));
    }

    @Test
    public void nativeFeedClickTracksDownloadsAndNotifies() throws Exception {
        final IUbixNativeFeedAd[] loaded = new IUbixNativeFeedAd[1];
        new NativeFeed(activity).loadNativeFeedView(params("feed_1"), new NativeFeedLoadListener() {
            public void onLoadSuccess(IUbixNativeFeedAd ad) { loaded[0] = ad; }
            public void onFailure(int code, String msg) { calls.add("failure " + code); }
        });
        Await.until("native", () -> loaded[0] != null);
        assertEquals(150, loaded[0].getBidPrice());
        assertEquals("Ubix feed", loaded[0].getNativeFeedBean().title);
        assertEquals("A plain feed ad", loaded[0].getNativeFeedBean().description);
        assertEquals("Ubix", loaded[0].getNativeFeedBean().source);
        assertEquals(StandInServer.BASE + "/ubix/img/ad.png", loaded[0].getNativeFeedBean().imageList.get(0));

        FrameLayout container = new FrameLayout(activity);
        View image = new View(activity);
        View close = new View(activity);
        container.addView(image, new FrameLayout.LayoutParams(400, 300));
        container.addView(close, new FrameLayout.LayoutParams(40, 40));
        // The image is registered as a click view and the small view as a close view; the listener
        // receives show, click and close.
        loaded[0].registerNativeView(container, Collections.singletonList(image), Collections.singletonList(close),
                new NativeFeedActionListener() {
                    public void onClick() { calls.add("click"); }
                    public void onClose() { calls.add("close"); }
                    public void onAdShow() { calls.add("show"); }
                });
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container, new ViewGroup.LayoutParams(400, 300));
        // 200 ms of main-looper time is enough for the attached container to report show before
        // any click.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals("show", calls.get(0));
        image.performClick();
        close.performClick();
        assertEquals(java.util.Arrays.asList("show", "click", "close"), calls);
        // The first click URL still contains the unreplaced __DOWN_X__ macro; a second click URL
        // (click2) and the show URL are sent too.
        Await.until("tracking", () -> tracking().contains("e=click&x=__DOWN_X__&area=2")
                && tracking().contains("e=click2") && tracking().contains("e=show&slot=feed_1"));

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The click also starts an APK download; notification 1 only gets a content intent once
        // the download has finished.
        Await.until("download finished", () -> {
            Notification n = Shadows.shadowOf(manager).getNotification(1);
            return n != null && n.contentIntent != null;
        });
        assertEquals(1, StandInServer.received("/ubix/apk/demo.apk").size());
        // The install intent uses the APK MIME type and a content URI from FileProvider, not a
        // file path.
        Intent install = Shadows.shadowOf(Shadows.shadowOf(manager).getNotification(1).contentIntent).getSavedIntent();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        NotificationUtil.cancleNotify();
        assertNull(Shadows.shadowOf(manager).getNotification(1));

        loaded[0] = null;
        new NativeFeed(activity).loadNativeFeedView(params("feed_1"), new NativeFeedLoadListener() {
            public void onLoadSuccess(IUbixNativeFeedAd ad) { loaded[0] = ad; }
            public void onFailure(int code, String msg) { calls.add("failure " + code); }
        });
        Await.until("second native", () -> loaded[0] != null);
        FrameLayout silent = new FrameLayout(activity);
        // A second ad registered with no close views and no listener must still report show, so
        // the show URL is hit twice in all.
        loaded[0].registerNativeView(silent, Collections.singletonList(new View(activity)), null, null);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(silent, new ViewGroup.LayoutParams(400, 300));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Await.until("shown without a listener", () -> tracking().stream().filter("e=show&slot=feed_1"::equals).count() == 2);
    }

    @Test
    public void notificationOpensInstallOnlyWhenFinished() throws Exception {
        File apk = new File(activity.getExternalFilesDir("ubix_download"), "a.apk");
        new FileOutputStream(apk).close();
        // Progress 40 with the default status gives a notification without a content intent; only
        // a finished download at 100 gets one.
        FileInfo info = new FileInfo("unused", apk.getPath());
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationUtil.shwoDownloadNotify(activity, 40, ApkDownloader.CHANNEL, info);
        assertNull(Shadows.shadowOf(manager).getNotification(1).contentIntent);
        info.setDownloadStatus(FileInfo.STATUS_FINISHED);
        NotificationUtil.shwoDownloadNotify(activity, 100, ApkDownloader.CHANNEL, info);
        assertNotNull(Shadows.shadowOf(manager).getNotification(1).contentIntent);
        // The install PendingIntent must be created immutable.
        assertTrue("Android 12 needs the install intent to say it is immutable",
                Shadows.shadowOf(Shadows.shadowOf(manager).getNotification(1).contentIntent).isImmutable());
    }

    @Test
    public void bidRequestCarriesSlotAppAndDevice() {
        // Builds a request for ad type 2 on slot "feed_1"; the app id comes from the launch done
        // in setUp.
        BidRequest request = new AdConstant().initBidRequest(RuntimeEnvironment.getApplication(), 2, "feed_1", "req-1", 0);
        assertEquals("req-1", request.getRequestId());
        assertEquals(1, request.getIsSupportMacro());
        assertEquals("feed_1", request.getAdSlots(0).getId());
        assertEquals(2, request.getAdSlots(0).getAdType());
        assertEquals("ubix-app-1", request.getApp().getAppId());
        assertEquals("com.video.lizhi", request.getApp().getPackageName());
        int width = request.getDevice().getScreenSize().getWidth();
        assertTrue(width > 0);
        // The accepted creative height is 0.67 of the screen width, truncated: a width of 1080
        // gives 723.
        assertEquals((int) (width * 0.67), request.getAdSlots(0).getAcceptedCreativeSpecs(0).getAcceptedSizes(0).getHeight());
    }
}
