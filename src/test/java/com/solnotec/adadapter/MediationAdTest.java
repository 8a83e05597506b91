/*
 * Drives splash, template feed and native feed loading through the mediation managers, using
 * MediationTestBase's activity, container, params builder, listeners and the calls list that
 * records each callback as a string. Each placement id picks a server-side list of sources, so the
 * tests can trace failover order, bidding winners, per-source and total timeouts, and repeat loads
 * on one manager with the same params. StandInServer delays and refusals, plus the StandInAds
 * noFill and emptyFill flags, make chosen sources fail. ShadowLooper advances the main looper so
 * countdowns and timeouts fire, and report events are checked through the inherited reports().
 */
package com.solnotec.adadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.evvolin.view.feed.FeedAdView;
import com.evvolin.view.splash.SplashRenderer;
import com.solnotec.UniteAdInitManger;
import com.solnotec.adadapter.selfrendering.NativeAdBean;
import com.solnotec.adadapter.selfrendering.feed.INativeFeedLoadCallbackListener;
import com.solnotec.adadapter.selfrendering.feed.NativeFeedManger;
import com.solnotec.adadapter.template.feed.FeedAdManger;
import com.solnotec.adadapter.template.feed.IFeedLoadListener;
import com.solnotec.adadapter.template.feed.IFeedAd;
import com.solnotec.adadapter.template.splash.SplashManger;
import com.solnotec.bean.ErrorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.Await;
import standin.StandInAds;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MediationAdTest extends MediationTestBase {

    /**
     * A fresh manager each time; it is returned so the caller can show or destroy it.
     */
    private SplashManger loadSplash(String placementId) {
        SplashManger manager = new SplashManger(activity);
        manager.loadSplash(params(placementId), container, splashListener());
        return manager;
    }

    /**
     * Only direct children of the group are searched; null if no SplashView was added.
     */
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
        // md_splash_1 lists sources that are not bundled or do not match before the UBIX one, so
        // the first success is "loaded UBIX".
        SplashManger manager = loadSplash("md_splash_1");
        Await.until("splash loaded", () -> calls.contains("loaded UBIX"));
        manager.show();
        SplashRenderer.SplashView view = splashIn(container);
        Await.until("exposure", () -> calls.contains("exposure"));
        // Child 0 is the clickable ad and child 1 the skip control; idling the looper delivers the
        // posted skip callback before the order is checked.
        view.getChildAt(0).performClick();
        view.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("loaded UBIX", "exposure", "clicked", "skip"), calls);
        Await.until("reports", () -> reports().contains("status_md_request_succ splash_1")
                && reports().contains("show_md_ad splash_1") && reports().contains("click_md_ad splash_1"));
        // The prefix match catches a redirect_fail for any platform id.
        assertTrue("-3001 and -3000 are not reported as platform failures",
                reports().stream().noneMatch(event -> event.startsWith("status_md_redirect_fail")));
        manager.onDestroy();
    }

    @Test
    public void aLoadBeforeInitEndsIsReplayedOnceItHas() {
        // Setting status 0 makes the manager treat launch as unfinished; the load is expected to
        // wait, trigger another init, then run, so the server records two /md/init requests.
        UniteAdInitManger.initStatusCode = 0;
        loadSplash("md_splash_1");
        Await.until("replayed", () -> calls.contains("loaded UBIX"));
        assertEquals(2, StandInServer.received("/md/init").size());
    }

    @Test
    public void splashBiddingPicksTheHighestPrice() {
        // Both bidders answer (bidding_succ for splash_1 and splash_2) and the GDT source wins on
        // price; the UBIX bid loses at 500.
        SplashManger manager = loadSplash("md_splash_bid");
        Await.until("splash loaded", () -> calls.contains("loaded GDT"));
        Await.until("reports", () -> reports().contains("status_md_bidding_succ splash_1")
                && reports().contains("status_md_bidding_succ splash_2"));
        assertTrue("the losing Ubix bid is reported at its price", StandInServer.received("/md/report").stream()
                .anyMatch(report -> report.text().contains("\"bid_price\":\"500\"")));
        manager.show();
        // Six seconds of looper time lets the splash countdown run out, which produces the
        // dismiss.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("loaded GDT", "exposure", "dismiss"), calls);
    }

    @Test
    public void splashBatchTimeoutMovesOnAndTotalTimeoutFails() {
        // With /ubix/ad held 500 ms and 1100 ms of looper time, the first batch's source times out
        // (redirect_fail splash_1) and the second batch's UBIX source succeeds (splash_2).
        StandInServer.delay("/ubix/ad", 500);
        loadSplash("md_splash_batch");
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        Await.until("second batch loaded", () -> calls.contains("loaded UBIX"));
        Await.until("reports", () -> reports().contains("status_md_redirect_fail splash_1")
                && reports().contains("status_md_redirect_succ splash_2"));

        calls.clear();
        // md_splash_slow cannot finish in 9 s of looper time, so the only callback is the total
        // timeout error -2001, with no load.
        loadSplash("md_splash_slow");
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertEquals(Collections.singletonList("error -2001"), calls);

        calls.clear();
        // reset removes the delay; every source of md_splash_none fails, giving 202000.
        StandInServer.reset();
        loadSplash("md_splash_none");
        Await.until("all failed", () -> calls.contains("error 202000"));
        // The unknown placement fails at once with -4001; the check runs with no wait.
        loadSplash("md_unknown");
        assertTrue(calls.contains("error -4001"));
    }

    @Test
    public void aSplashManagerLoadsAgainWithTheSameParams() {
        // One manager and one params object are reused, so each load must start its own round and
        // call back once.
        SplashManger manager = new SplashManger(activity);
        UniteAdParams none = params("md_splash_none");
        manager.loadSplash(none, container, splashListener());
        Await.until("first failure", () -> calls.size() == 1);
        manager.loadSplash(none, container, splashListener());
        Await.until("second failure", () -> calls.size() == 2);
        assertEquals(Arrays.asList("error 202000", "error 202000"), calls);

        calls.clear();
        UniteAdParams bid = params("md_splash_bid");
        manager.loadSplash(bid, container, splashListener());
        Await.until("first splash", () -> calls.contains("loaded GDT"));
        manager.show();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        // noFill stops the GDT source filling in the second round; that round must show its own
        // winner, UBIX, not the first round's ad.
        StandInAds.noFill = true;
        try {
            manager.loadSplash(bid, container, splashListener());
            Await.until("second splash", () -> calls.size() == 4);
        } finally {
            StandInAds.noFill = false;
        }
        manager.show();
        Await.until("second exposure", () -> calls.size() == 5);
        assertEquals("the second round's own winner, shown and exposed",
                Arrays.asList("loaded GDT", "exposure", "dismiss", "loaded UBIX", "exposure"), calls);
    }

    @Test
    public void feedFailsOverToTheNextSourceAndReportsActions() {
        // md_feed_1 tries an unknown slot first (redirect_fail unknown_slot), then UBIX fills.
        IFeedAd ad = loadFeed("md_feed_1").get(0);
        assertEquals("UBIX", ad.getType());
        FeedAdView view = (FeedAdView) ad.getView();
        showClickAndDismiss(ad, view, view.getChildAt(1));
        assertEquals(Arrays.asList("exposure", "clicked", "dismiss"), calls);
        Await.until("reports", () -> reports().contains("status_md_redirect_fail unknown_slot")
                && reports().contains("status_md_request_succ feed_1")
                && reports().contains("click_md_ad_interaction feed_1"));

        calls.clear();
        // Loaded ads go to their own list and errors to calls, so the final calls.isEmpty() shows
        // no error reached the listener.
        final List<IFeedAd> loaded = new java.util.ArrayList<>();
        IFeedLoadListener listener = new IFeedLoadListener() {
            public void onSucess(List<IFeedAd> feedAds) { loaded.addAll(feedAds); }
            public void onError(ErrorInfo errorInfo) { calls.add("error " + errorInfo.code); }
        };
        // With a 1500 ms delay and parallelTimeout(1000), idling 1100 ms passes the UBIX source's
        // timeout, so KUAISHOU is served.
        StandInServer.delay("/ubix/ad", 1500);
        new FeedAdManger(activity).loadFeed(new UniteAdParams.Builder().setPlacementId("md_feed_slow").parallelTimeout(1000).build(), listener);
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        Await.until("slow feed", () -> !loaded.isEmpty());
        assertEquals("a source past its own timeout counts as failed", "KUAISHOU", loaded.get(0).getType());
        StandInServer.reset();

        loaded.clear();
        FeedAdManger manager = new FeedAdManger(activity);
        UniteAdParams bid = params("md_feed_bid");
        manager.loadFeed(bid, listener);
        Await.until("bid feed", () -> !loaded.isEmpty());
        assertEquals("GDT", loaded.get(0).getType());
        loaded.clear();
        // As with the splash, noFill makes the second round's winner UBIX instead of GDT.
        StandInAds.noFill = true;
        try {
            manager.loadFeed(bid, listener);
            Await.until("second bid feed", () -> !loaded.isEmpty());
        } finally {
            StandInAds.noFill = false;
        }
        assertEquals("the second round's own winner", "UBIX", loaded.get(0).getType());
        assertTrue(calls.isEmpty());
    }

    @Test
    public void nativeFeedRegistersViewsForClickExposureAndClose() {
        NativeFeedManger manager = new NativeFeedManger(activity);
        List<NativeAdBean> loaded = loadNative(manager, "md_native_1");
        assertEquals("UBIX", loaded.get(0).platformName);
        assertEquals("Ubix feed", loaded.get(0).title);
        registerClickAndClose(manager);
        assertEquals(Arrays.asList("exposure", "click", "close"), calls);
        // onResume and onDestory run after the ad was registered and closed.
        manager.onResume();
        manager.onDestory();

        calls.clear();
        // Every UBIX ad request gets a 500, so both loads with the same params must fail, each
        // with its own callback and the same code.
        StandInServer.refuse("/ubix/ad", 500);
        UniteAdParams failing = params("md_native_1");
        INativeFeedLoadCallbackListener listener = new INativeFeedLoadCallbackListener() {
            public void nativeAdLoad(List<NativeAdBean> list) { calls.add("loaded"); }
            public void onError(ErrorInfo errorInfo) { calls.add("error " + errorInfo.code); }
        };
        manager.loadNativeFeed(failing, listener);
        Await.until("first failure", () -> calls.size() == 1);
        manager.loadNativeFeed(failing, listener);
        Await.until("second failure", () -> calls.size() == 2);
        assertEquals("each load fails on its own", calls.get(0), calls.get(1));
        StandInServer.reset();

        calls.clear();
        // emptyFill makes a source return no ads; the finally block clears it so later tests fill
        // normally.
        StandInAds.emptyFill = true;
        try {
            assertEquals("UBIX", loadNative(new NativeFeedManger(activity), "md_native_empty").get(0).platformName);
        } finally {
            StandInAds.emptyFill = false;
        }
        assertTrue("an empty source is only that source's failure", calls.isEmpty());
    }
}
