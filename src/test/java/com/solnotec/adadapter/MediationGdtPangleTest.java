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
import com.solnotec.adadapter.template.interstitial.InterstitialManger;
import com.solnotec.adadapter.template.reward.IRewardListener;
import com.solnotec.adadapter.template.reward.RewardManger;
import com.solnotec.adadapter.template.splash.SplashEventListener;
import com.solnotec.adadapter.template.splash.SplashManger;
import com.solnotec.bean.ErrorInfo;
import com.solnotec.network.InitNetworkManager;
import com.solnotec.network.ReportClient;
import com.solnotec.network.UniteLoadCallbackListener;

import org.junit.After;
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
import standin.StandInAds;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MediationGdtPangleTest {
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
    }

    @After
    public void tearDown() {
        StandInAds.playError = false;
    }

    private static UniteAdParams params(String placementId) {
        return new UniteAdParams.Builder().setPlacementId(placementId).isNeedSkip(true).build();
    }

    private IAdEventListener adListener() {
        return new IAdEventListener() {
            public void onAdLoadSuccess(String platformName) { calls.add("loaded " + platformName); }
            public void onAdExposure() { calls.add("exposure"); }
            public void onAdClicked() { calls.add("clicked"); }
            public void onAdDismiss() { calls.add("dismiss"); }
            public void onError(ErrorInfo errorInfo) { calls.add("error " + errorInfo.code); }
        };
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

    private ViewGroup topOfContent() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void pangleSplashShowsClicksAndSkips() {
        SplashManger manager = new SplashManger(activity);
        manager.loadSplash(params("md_splash_csj"), container, splashListener());
        Await.until("splash", () -> calls.contains("loaded PANGLE"));
        manager.show();
        ViewGroup splash = (ViewGroup) container.getChildAt(container.getChildCount() - 1);
        Await.until("exposure", () -> calls.contains("exposure"));
        splash.getChildAt(0).performClick();
        splash.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("loaded PANGLE", "exposure", "clicked", "skip"), calls);
    }

    @Test
    public void biddingBetweenGdtAndUbixPicksTheHigherPrice() {
        SplashManger manager = new SplashManger(activity);
        manager.loadSplash(params("md_splash_bid_gdt"), container, splashListener());
        Await.until("splash", () -> calls.contains("loaded GDT"));
        Await.until("bidding reports", () -> StandInServer.received("/md/report").stream()
                .anyMatch(report -> report.text().contains("status_md_bidding_succ") && report.text().contains("splash_1")));
        manager.show();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("loaded GDT", "exposure", "dismiss"), calls);
    }

    @Test
    public void pangleInterstitialsOfBothCsjTypes() {
        InterstitialManger video = new InterstitialManger(activity);
        video.loadInterstitial(new UniteAdParams.Builder().setPlacementId("md_inter_csj").setCSJInterstialType(1).build(), adListener());
        Await.until("type 1", () -> calls.contains("loaded PANGLE"));
        video.show();
        ViewGroup page = topOfContent();
        page.getChildAt(0).performClick();
        page.getChildAt(1).performClick();
        page.getChildAt(1).performClick();
        assertEquals(Arrays.asList("loaded PANGLE", "exposure", "clicked", "dismiss"), calls);

        calls.clear();
        InterstitialManger express = new InterstitialManger(activity);
        express.loadInterstitial(new UniteAdParams.Builder().setPlacementId("md_inter_csj").setCSJInterstialType(2).build(), adListener());
        Await.until("type 2", () -> calls.contains("loaded PANGLE"));
        express.show();
        ViewGroup ad = (ViewGroup) topOfContent().getChildAt(0);
        ad.getChildAt(0).performClick();
        ad.getChildAt(1).performClick();
        assertEquals(Arrays.asList("loaded PANGLE", "exposure", "clicked", "dismiss"), calls);
    }

    @Test
    public void gdtRewardPlaysRewardsAndCloses() {
        RewardManger manager = new RewardManger(activity);
        manager.loadVideo(params("md_reward_gdt"), new IRewardListener() {
            public void onRewardVerify() { calls.add("reward"); }
            public void onVideoPlayError(int errorCode, String errorMsg) { calls.add("play error"); }
            public void onVideoSkipToEnd(long playDuration) { calls.add("skip to end"); }
            public void onVideoPlayStart() { calls.add("start"); }
            public void onVideoPlayEnd() { calls.add("end"); }
            public void onVideoSkip() { calls.add("skip"); }
            public void onAdLoadSuccess(String platformName) { calls.add("loaded " + platformName); }
            public void onAdExposure() { }
            public void onAdClicked() { calls.add("clicked"); }
            public void onAdDismiss() { calls.add("dismiss"); }
            public void onError(ErrorInfo errorInfo) { calls.add("error " + errorInfo.code); }
        });
        Await.until("reward", () -> manager.isReady());
        manager.show(activity);
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        topOfContent().getChildAt(1).performClick();
        assertEquals(Arrays.asList("loaded GDT", "start", "end", "reward", "dismiss"), calls);
    }

    @Test
    public void pangleFeedAndGdtNativeFeed() {
        final List<IFeedAd> feeds = new ArrayList<>();
        new FeedAdManger(activity).loadFeed(params("md_feed_csj"), new IFeedLoadListener() {
            public void onSucess(List<IFeedAd> feedAds) { feeds.addAll(feedAds); }
            public void onError(ErrorInfo errorInfo) { calls.add("error " + errorInfo.code); }
        });
        Await.until("csj feed", () -> !feeds.isEmpty());
        assertEquals("PANGLE", feeds.get(0).getType());
        feeds.get(0).setUbixFeedActionListener(new FeedEventListener() {
            public void onAdExposure() { calls.add("exposure"); }
            public void onAdClicked() { calls.add("clicked"); }
            public void onError(ErrorInfo errorInfo) { }
            public void onAdDismiss() { calls.add("dismiss"); }
        });
        ViewGroup view = (ViewGroup) feeds.get(0).getView();
        container.addView(view);
        view.getChildAt(0).performClick();
        view.getChildAt(1).performClick();
        assertEquals(Arrays.asList("exposure", "clicked", "dismiss"), calls);

        calls.clear();
        final List<NativeAdBean> natives = new ArrayList<>();
        NativeFeedManger manager = new NativeFeedManger(activity);
        manager.loadNativeFeed(params("md_native_gdt"), new INativeFeedLoadCallbackListener() {
            public void nativeAdLoad(List<NativeAdBean> list) { natives.addAll(list); }
            public void onError(ErrorInfo errorInfo) { calls.add("error " + errorInfo.code); }
        });
        Await.until("gdt native", () -> !natives.isEmpty());
        assertEquals("优量汇广告 7501", natives.get(0).title);
        FrameLayout card = new FrameLayout(activity);
        View picture = new View(activity);
        card.addView(picture);
        container.addView(card);
        manager.registerNativeView(1, card, Collections.singletonList(picture), Collections.<ImageView>emptyList(), null,
                new INativeFeedAdActionListener() {
                    public void nativeAdClick(View v) { calls.add("click"); }
                    public void nativeAdClose() { calls.add("close"); }
                    public void nativeAdExposure() { calls.add("exposure"); }
                });
        ShadowLooper.idleMainLooper();
        picture.performClick();
        assertEquals(Arrays.asList("exposure", "click"), calls);
    }
}
