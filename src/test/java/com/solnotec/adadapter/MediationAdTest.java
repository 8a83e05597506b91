package com.solnotec.adadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evvolin.UbixAdManger;
import com.evvolin.network.AdRequestManager;
import com.evvolin.network.EventReportManager;
import com.evvolin.network.SdkLaunchRequest;
import com.evvolin.network.StatusReporter;
import com.evvolin.view.feed.FeedAdView;
import com.evvolin.view.splash.SplashRenderer;
import com.solnotec.UniteAdInitManger;
import com.solnotec.adadapter.init.InitManger;
import com.solnotec.adadapter.selfrendering.INativeFeedAdActionListener;
import com.solnotec.adadapter.selfrendering.NativeAdBean;
import com.solnotec.adadapter.selfrendering.feed.INativeFeedLoadCallbackListener;
import com.solnotec.adadapter.selfrendering.feed.NativeFeedManger;
import com.solnotec.adadapter.template.feed.FeedAdManger;
import com.solnotec.adadapter.template.feed.FeedEventListener;
import com.solnotec.adadapter.template.feed.IFeedAd;
import com.solnotec.adadapter.template.feed.IFeedLoadListener;
import com.solnotec.adadapter.template.splash.SplashEventListener;
import com.solnotec.adadapter.template.splash.SplashManger;
import com.solnotec.bean.ErrorInfo;
import com.solnotec.network.InitNetworkManager;
import com.solnotec.network.ReportClient;
import com.solnotec.network.UniteLoadCallbackListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.Await;
import standin.Singletons;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MediationAdTest {
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        Singletons.reset(UniteAdInitManger.class, InitManger.class, InitNetworkManager.class, ReportClient.class,
                UbixAdManger.class, SdkLaunchRequest.class, AdRequestManager.class, EventReportManager.class,
                StatusReporter.class);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        final boolean[] done = new boolean[1];
        UniteAdInitManger.getInstance().lanuchSDK(activity, "md-app-1", "key-1", new UniteLoadCallbackListener() {
            public void onSuccess() { done[0] = true; }
            public void onError(int code, String msg) { }
        });
        Await.until("init", () -> done[0]);
        Await.until("ubix launched", () -> AdRequestManager.launchType == 1);
    }

    private SplashEventListener splashListener() {
        return new SplashEventListener() {
            public void onAdLoadSuccess(String platformName) { calls.add("loaded " + platformName); }
            public void onAdExposure() { calls.add("exposure"); }
            public void onAdClicked() { calls.add("clicked"); }
            public void onAdDismiss() { calls.add("dismiss"); }
            public void onError(ErrorInfo errorInfo) { calls.add("error " + errorInfo.code); }
            @Override
            public void onSplashAdSkip() { calls.add("skip"); }
        };
    }

    private SplashManger loadSplash(String placementId) {
        SplashManger manager = new SplashManger(activity);
        manager.loadSplash(new UniteAdParams.Builder().setPlacementId(placementId).isNeedSkip(true).build(), container, splashListener());
        return manager;
    }

    /**
     * The report server's events with the slot they name, as "event slot_id".
     */
    private static List<String> reports() {
        List<String> events = new ArrayList<>();
        try {
            for (StandInServer.Received received : StandInServer.received("/md/report")) {
                JSONArray batch = new JSONArray(received.text());
                for (int i = 0; i < batch.length(); i++) {
                    JSONObject report = batch.getJSONObject(i);
                    events.add(report.getString("event") + " " + report.getJSONObject("params").optString("slot_id"));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return events;
    }

    private static SplashRenderer.SplashView splashIn(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof SplashRenderer.SplashView) {
                return (SplashRenderer.SplashView) group.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void splashSkipsUnbundledAndMismatchedSourcesThenShowsUbix() {
        SplashManger manager = loadSplash("md_splash_1");
        Await.until("splash loaded", () -> calls.contains("loaded UBIX"));
        manager.show();
        SplashRenderer.SplashView view = splashIn(container);
        Await.until("exposure", () -> calls.contains("exposure"));
        view.getChildAt(0).performClick();
        view.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("loaded UBIX", "exposure", "clicked", "skip"), calls);
        Await.until("reports", () -> reports().contains("status_md_request_succ splash_1")
                && reports().contains("show_md_ad splash_1") && reports().contains("click_md_ad splash_1"));
        assertTrue("-3001 and -3000 are not reported as platform failures",
                reports().stream().noneMatch(event -> event.startsWith("status_md_redirect_fail")));
        manager.onDestroy();
    }

    @Test
    public void splashBiddingPicksTheHighestPrice() {
        SplashManger manager = loadSplash("md_splash_bid");
        Await.until("splash loaded", () -> calls.contains("loaded UBIX"));
        Await.until("reports", () -> reports().contains("status_md_bidding_succ splash_1")
                && reports().contains("status_md_redirect_succ splash_2"));
        manager.show();
        assertTrue(splashIn(container) != null);
    }

    @Test
    public void splashBatchTimeoutMovesOnAndTotalTimeoutFails() {
        StandInServer.delay("/ubix/ad", 500);
        loadSplash("md_splash_batch");
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        Await.until("second batch loaded", () -> calls.contains("loaded UBIX"));
        Await.until("reports", () -> reports().contains("status_md_redirect_fail splash_1")
                && reports().contains("status_md_redirect_succ splash_2"));

        calls.clear();
        loadSplash("md_splash_slow");
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertEquals(Collections.singletonList("error -2001"), calls);

        calls.clear();
        StandInServer.reset();
        loadSplash("md_splash_none");
        Await.until("all failed", () -> calls.contains("error 202000"));
        loadSplash("md_unknown");
        assertTrue(calls.contains("error -4001"));
    }

    @Test
    public void feedFailsOverToTheNextSourceAndReportsActions() {
        final List<IFeedAd> loaded = new ArrayList<>();
        new FeedAdManger(activity).loadFeed(new UniteAdParams.Builder().setPlacementId("md_feed_1").build(), new IFeedLoadListener() {
            public void onSucess(List<IFeedAd> feedAds) { loaded.addAll(feedAds); }
            public void onError(ErrorInfo errorInfo) { calls.add("error " + errorInfo.code); }
        });
        Await.until("feed", () -> !loaded.isEmpty());
        assertEquals("UBIX", loaded.get(0).getType());
        FeedAdView view = (FeedAdView) loaded.get(0).getView();
        loaded.get(0).setUbixFeedActionListener(new FeedEventListener() {
            public void onAdExposure() { calls.add("exposure"); }
            public void onAdClicked() { calls.add("clicked"); }
            public void onError(ErrorInfo errorInfo) { }
            public void onAdDismiss() { calls.add("dismiss"); }
        });
        container.addView(view);
        view.performClick();
        view.getChildAt(1).performClick();
        assertEquals(Arrays.asList("exposure", "clicked", "dismiss"), calls);
        Await.until("reports", () -> reports().contains("status_md_redirect_fail unknown_slot")
                && reports().contains("status_md_request_succ feed_1")
                && reports().contains("click_md_ad_interaction feed_1"));
    }

    @Test
    public void nativeFeedRegistersViewsForClickExposureAndClose() {
        final List<NativeAdBean> loaded = new ArrayList<>();
        final NativeFeedManger manager = new NativeFeedManger(activity);
        manager.loadNativeFeed(new UniteAdParams.Builder().setPlacementId("md_native_1").build(), new INativeFeedLoadCallbackListener() {
            public void nativeAdLoad(List<NativeAdBean> list) { loaded.addAll(list); }
            public void onError(ErrorInfo errorInfo) { calls.add("error " + errorInfo.code); }
        });
        Await.until("native", () -> !loaded.isEmpty());
        assertEquals("UBIX", loaded.get(0).platformName);
        assertEquals("Ubix feed", loaded.get(0).title);

        FrameLayout card = new FrameLayout(activity);
        View image = new View(activity);
        View close = new View(activity);
        card.addView(image, new FrameLayout.LayoutParams(400, 300));
        card.addView(close, new FrameLayout.LayoutParams(40, 40));
        manager.registerNativeView(1, card, Collections.singletonList(image), Collections.<ImageView>emptyList(),
                Collections.singletonList(close), new INativeFeedAdActionListener() {
                    public void nativeAdClick(View view) { calls.add("click"); }
                    public void nativeAdClose() { calls.add("close"); }
                    public void nativeAdExposure() { calls.add("exposure"); }
                });
        container.addView(card, new ViewGroup.LayoutParams(400, 300));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        image.performClick();
        close.performClick();
        assertEquals(Arrays.asList("exposure", "click", "close"), calls);
        manager.onResume();
        manager.onDestory();
    }
}
