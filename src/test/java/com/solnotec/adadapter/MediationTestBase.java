/*
 * Sets up mediation tests. Before each test it starts and clears StandInServer, resets the
 * singletons of the init, network and report managers, and builds an activity whose content is one
 * FrameLayout container. It then launches the mediation SDK and blocks until both the launch
 * callback succeeds and AdRequestManager.launchType becomes 1. Subclasses load ads through helpers
 * that wait for a non-empty result. Every listener made here appends a short text to the shared
 * calls list, so a test checks the order of callbacks by comparing that list. reports() reads back
 * what the report endpoint received.
 */
package com.solnotec.adadapter;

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
import com.solnotec.UniteAdInitManger;
import com.solnotec.adadapter.init.InitManger;
import com.solnotec.adadapter.selfrendering.INativeFeedAdActionListener;
import com.solnotec.adadapter.selfrendering.NativeAdBean;
import com.solnotec.adadapter.selfrendering.feed.INativeFeedLoadCallbackListener;
import com.solnotec.adadapter.selfrendering.feed.NativeFeedManger;
import com.solnotec.adadapter.template.IAdEventListener;
import com.solnotec.adadapter.template.feed.FeedAdManger;
import com.solnotec.adadapter.template.feed.FeedEventListener;
import com.solnotec.adadapter.template.feed.IFeedAd;
import com.solnotec.adadapter.template.feed.IFeedLoadListener;
import com.solnotec.adadapter.template.reward.IRewardListener;
import com.solnotec.adadapter.template.splash.SplashEventListener;
import com.solnotec.bean.ErrorInfo;
import com.solnotec.network.InitNetworkManager;
import com.solnotec.network.ReportClient;
import com.solnotec.network.UniteLoadCallbackListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.Await;
import standin.Singletons;
import standin.StandInServer;

/**
 * The mediation SDK launched against the stand-in server in an activity, and the listeners that
 * record what the managers call back.
 */
public abstract class MediationTestBase {
    /**
     * Synchronized so listener callbacks can append while the test thread reads the list. Entries
     * follow arrival order, e.g. "loaded x", "exposure", "error 3".
     */
    protected final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    protected Activity activity;
    protected FrameLayout container;

    @Before
    public void launch() throws Exception {
        StandInServer.start();
        // The reset follows start so each test begins from a cleared server state, even when the
        // server is already running.
        StandInServer.reset();
        // Resetting these singletons before the launch makes lanuchSDK run its whole init again,
        // rather than reuse instances and responses kept from an earlier test.
        Singletons.reset(UniteAdInitManger.class, InitManger.class, InitNetworkManager.class, ReportClient.class,
                UbixAdManger.class, SdkLaunchRequest.class, AdRequestManager.class, EventReportManager.class,
                StatusReporter.class);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        // A one-element array, because the anonymous callback can only capture an effectively
        // final local. onError leaves it false, so the wait below can only end through onSuccess.
        final boolean[] done = new boolean[1];
        UniteAdInitManger.getInstance().lanuchSDK(activity, "md-app-1", "key-1", new UniteLoadCallbackListener() {
            public void onSuccess() { done[0] = true; }
            public void onError(int code, String msg) { }
        });
        Await.until("init", () -> done[0]);
        // A second wait, because the mediation callback alone does not show that AdRequestManager
        // has finished launching; that is marked here by launchType reaching 1.
        Await.until("ubix launched", () -> AdRequestManager.launchType == 1);
    }

    /**
     * Every load in these helpers asks for its placement with skip enabled and no other options.
     */
    protected static UniteAdParams params(String placementId) {
        return new UniteAdParams.Builder().setPlacementId(placementId).isNeedSkip(true).build();
    }

    protected SplashEventListener splashListener() {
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

    /**
     * The splash listener serves as the generic event listener, so a test using it can also see
     * "skip".
     */
    protected IAdEventListener adListener() {
        return splashListener();
    }

    protected IRewardListener rewardListener() {
        return new IRewardListener() {
            public void onRewardVerify() { calls.add("reward"); }
            public void onVideoPlayError(int errorCode, String errorMsg) { calls.add("play error " + errorCode); }
            public void onVideoSkipToEnd(long playDuration) { calls.add("skip to end"); }
            public void onVideoPlayStart() { calls.add("start"); }
            public void onVideoPlayEnd() { calls.add("end"); }
            // Recorded as the same "skip" text the splash listener uses, while a skip to the end
            // is logged separately as "skip to end".
            public void onVideoSkip() { calls.add("skip"); }
            public void onAdLoadSuccess(String platformName) { calls.add("loaded " + platformName); }
            public void onAdExposure() { calls.add("exposure"); }
            public void onAdClicked() { calls.add("clicked"); }
            public void onAdDismiss() { calls.add("dismiss"); }
            public void onError(ErrorInfo errorInfo) { calls.add("error " + errorInfo.code); }
        };
    }

    /**
     * Returns the last child of the activity's content frame, which is the view most recently
     * added over the container. With nothing added after setContentView, it is the container
     * itself.
     */
    protected ViewGroup topOfContent() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    /**
     * The report server's events with the slot they name, as "event slot_id".
     */
    protected static List<String> reports() {
        List<String> events = new ArrayList<>();
        try {
            for (StandInServer.Received received : StandInServer.received("/md/report")) {
                // Each received request body is a JSON array of reports, and each report becomes
                // one entry. For example, [{"event":"show","params":{"slot_id":"s1"}}] gives "show
                // s1". A missing slot_id gives a trailing space with an empty id, because
                // optString defaults to an empty string.
                JSONArray batch = new JSONArray(received.text());
                for (int i = 0; i < batch.length(); i++) {
                    JSONObject report = batch.getJSONObject(i);
                    events.add(report.getString("event") + " " + report.getJSONObject("params").optString("slot_id"));
                }
            }
        } catch (Exception e) {
            // A report that lacks "event" or "params", or a body that is not an array, makes the
            // JSON call throw, and that is rethrown unchecked so the test fails.
            throw new IllegalStateException(e);
        }
        return events;
    }

    /**
     * The feed list a placement loads.
     */
    protected List<IFeedAd> loadFeed(String placementId) {
        final List<IFeedAd> loaded = new ArrayList<>();
        new FeedAdManger(activity).loadFeed(params(placementId), new IFeedLoadListener() {
            public void onSucess(List<IFeedAd> feedAds) { loaded.addAll(feedAds); }
            // Errors only land in calls and leave loaded empty, so the wait below cannot end on an
            // error.
            public void onError(ErrorInfo errorInfo) { calls.add("error " + errorInfo.code); }
        });
        // A successful but empty list does not end the wait either; only at least one ad does.
        Await.until("feed " + placementId, () -> !loaded.isEmpty());
        return loaded;
    }

    /**
     * Shows the feed ad, then clicks it and dismisses it through the given views of it.
     */
    protected void showClickAndDismiss(IFeedAd ad, View clickView, View dismissView) {
        // The listener is set before the view is attached, so an exposure fired on attach is
        // recorded.
        ad.setUbixFeedActionListener(new FeedEventListener() {
            public void onAdExposure() { calls.add("exposure"); }
            public void onAdClicked() { calls.add("clicked"); }
            public void onError(ErrorInfo errorInfo) { }
            public void onAdDismiss() { calls.add("dismiss"); }
        });
        container.addView(ad.getView());
        // Runs the main-looper tasks posted by attaching the view before the clicks happen.
        ShadowLooper.idleMainLooper();
        clickView.performClick();
        dismissView.performClick();
    }

    /**
     * The native ads a placement loads.
     */
    protected List<NativeAdBean> loadNative(NativeFeedManger manager, String placementId) {
        final List<NativeAdBean> loaded = new ArrayList<>();
        manager.loadNativeFeed(params(placementId), new INativeFeedLoadCallbackListener() {
            public void nativeAdLoad(List<NativeAdBean> list) { loaded.addAll(list); }
            public void onError(ErrorInfo errorInfo) { calls.add("error " + errorInfo.code); }
        });
        Await.until("native " + placementId, () -> !loaded.isEmpty());
        return loaded;
    }

    /**
     * Registers an image and a close view of the app's card, shows the card, then clicks the
     * image and the close view.
     */
    protected void registerClickAndClose(NativeFeedManger manager) {
        FrameLayout card = new FrameLayout(activity);
        View image = new View(activity);
        View close = new View(activity);
        card.addView(image, new FrameLayout.LayoutParams(400, 300));
        card.addView(close, new FrameLayout.LayoutParams(40, 40));
        // The image is the only view passed as clickable, no image views are given, and the close
        // view is passed in its own list. The leading 1 is passed as it stands.
        manager.registerNativeView(1, card, Collections.singletonList(image), Collections.<ImageView>emptyList(),
                Collections.singletonList(close), new INativeFeedAdActionListener() {
                    public void nativeAdClick(View view) { calls.add("click"); }
                    public void nativeAdClose() { calls.add("close"); }
                    public void nativeAdExposure() { calls.add("exposure"); }
                });
        // The card is given the same 400x300 size as its image, so it has a nonzero area once laid
        // out.
        container.addView(card, new ViewGroup.LayoutParams(400, 300));
        // Advances the main looper by 200 ms so delayed tasks posted after attaching the card run
        // before the clicks.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        image.performClick();
        close.performClick();
    }
}
