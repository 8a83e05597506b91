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
import com.solnotec.adadapter.selfrendering.INativeAdActionListener;
import com.solnotec.adadapter.selfrendering.INativeFeedAdActionListener;
import com.solnotec.adadapter.selfrendering.INativeLoadCallbackListener;
import com.solnotec.adadapter.selfrendering.NativeAdBean;
import com.solnotec.adadapter.selfrendering.feed.INativeFeedLoadCallbackListener;
import com.solnotec.adadapter.selfrendering.feed.NativeFeedManger;
import com.solnotec.adadapter.selfrendering.interstitial.NativeInterstitialManger;
import com.solnotec.adadapter.selfrendering.splash.ISplashAdInteractionListener;
import com.solnotec.adadapter.selfrendering.splash.NativeSplashManger;
import com.solnotec.adadapter.template.IAdEventListener;
import com.solnotec.adadapter.template.banner.BannerManger;
import com.solnotec.adadapter.template.feed.FeedAdManger;
import com.solnotec.adadapter.template.feed.FeedEventListener;
import com.solnotec.adadapter.template.feed.IFeedAd;
import com.solnotec.adadapter.template.feed.IFeedLoadListener;
import com.solnotec.adadapter.template.fullvideo.FullVideoManger;
import com.solnotec.adadapter.template.fullvideo.IVideoAdEventListener;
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
public class MediationPlatformsTest {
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
        return new UniteAdParams.Builder().setPlacementId(placementId).build();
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

    private ViewGroup topOfContent() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void jdBannerGoesIntoTheContainer() {
        new BannerManger(activity).loadBanner(params("md_banner_1"), container, adListener());
        Await.until("banner", () -> calls.contains("exposure"));
        container.getChildAt(0).performClick();
        assertEquals(Arrays.asList("loaded JINGMEI", "exposure", "clicked"), calls);
    }

    @Test
    public void interstitialsOfKuaishouAndJd() {
        InterstitialManger ks = new InterstitialManger(activity);
        ks.loadInterstitial(params("md_inter_ks"), adListener());
        Await.until("ks", () -> calls.contains("loaded KUAISHOU"));
        ks.show();
        ViewGroup page = topOfContent();
        page.getChildAt(0).performClick();
        page.getChildAt(1).performClick();
        page.getChildAt(1).performClick();
        assertEquals(Arrays.asList("loaded KUAISHOU", "exposure", "clicked", "dismiss"), calls);

        calls.clear();
        InterstitialManger jd = new InterstitialManger(activity);
        jd.loadInterstitial(params("md_inter_jd"), adListener());
        Await.until("jd", () -> calls.contains("loaded JINGMEI"));
        jd.show();
        ViewGroup dim = topOfContent();
        ShadowLooper.idleMainLooper();
        dim.getChildAt(0).performClick();
        dim.performClick();
        assertEquals(Arrays.asList("loaded JINGMEI", "exposure", "clicked", "dismiss"), calls);
    }

    @Test
    public void kuaishouFullVideoPlaysToItsEnd() {
        FullVideoManger manager = new FullVideoManger(activity);
        manager.loadVideo(params("md_fullvideo_1"), new IVideoAdEventListener() {
            public void onVideoPlayStart() { calls.add("start"); }
            public void onVideoPlayEnd() { calls.add("end"); }
            public void onVideoSkip() { calls.add("skip"); }
            public void onAdLoadSuccess(String platformName) { calls.add("loaded " + platformName); }
            public void onAdExposure() { calls.add("exposure"); }
            public void onAdClicked() { calls.add("clicked"); }
            public void onAdDismiss() { calls.add("dismiss"); }
            public void onError(ErrorInfo errorInfo) { calls.add("error " + errorInfo.code); }
        });
        Await.until("video", () -> calls.contains("loaded KUAISHOU"));
        manager.show();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        topOfContent().getChildAt(1).performClick();
        assertEquals(Arrays.asList("loaded KUAISHOU", "exposure", "start", "end", "dismiss"), calls);
    }

    private IRewardListener rewardListener() {
        return new IRewardListener() {
            public void onRewardVerify() { calls.add("reward"); }
            public void onVideoPlayError(int errorCode, String errorMsg) { calls.add("play error " + errorCode); }
            public void onVideoSkipToEnd(long playDuration) { calls.add("skip to end"); }
            public void onVideoPlayStart() { calls.add("start"); }
            public void onVideoPlayEnd() { calls.add("end"); }
            public void onVideoSkip() { calls.add("skip"); }
            public void onAdLoadSuccess(String platformName) { calls.add("loaded " + platformName); }
            public void onAdExposure() { calls.add("exposure"); }
            public void onAdClicked() { calls.add("clicked"); }
            public void onAdDismiss() { calls.add("dismiss"); }
            public void onError(ErrorInfo errorInfo) { calls.add("error " + errorInfo.code); }
        };
    }

    @Test
    public void kuaishouRewardCallbacksInOrderAndPlayError() {
        RewardManger manager = new RewardManger(activity);
        manager.loadVideo(params("md_reward_1"), rewardListener());
        Await.until("reward video", () -> manager.isReady());
        manager.show(activity);
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        topOfContent().getChildAt(1).performClick();
        assertEquals(Arrays.asList("loaded KUAISHOU", "start", "end", "reward", "dismiss"),
                calls.stream().filter(call -> !call.equals("exposure")).collect(java.util.stream.Collectors.toList()));
        Await.until("reward report", () -> StandInServer.received("/md/report").stream()
                .anyMatch(report -> report.text().contains("status_md_ad_reward")));

        calls.clear();
        RewardManger skipped = new RewardManger(activity);
        skipped.loadVideo(params("md_reward_1"), rewardListener());
        Await.until("second video", () -> skipped.isReady());
        skipped.show(activity);
        topOfContent().getChildAt(1).performClick();
        assertTrue(calls.contains("skip to end") && !calls.contains("reward"));

        calls.clear();
        StandInAds.playError = true;
        RewardManger failing = new RewardManger(activity);
        failing.loadVideo(params("md_reward_1"), rewardListener());
        Await.until("third video", () -> failing.isReady());
        failing.show(activity);
        assertEquals(Arrays.asList("loaded KUAISHOU", "play error 1"), calls);
    }

    @Test
    public void jdNativeSplashAndInterstitialRegisterTheAppsViews() {
        final NativeAdBean[] loaded = new NativeAdBean[1];
        INativeLoadCallbackListener load = new INativeLoadCallbackListener() {
            public void nativeAdLoad(NativeAdBean bean) { loaded[0] = bean; }
            public void onError(ErrorInfo errorInfo) { calls.add("error " + errorInfo.code); }
        };
        NativeSplashManger splash = new NativeSplashManger(activity);
        splash.loadNativeSplash(new UniteAdParams.Builder().setPlacementId("md_native_splash_1").showTime(3).build(), load);
        Await.until("native splash", () -> loaded[0] != null);
        assertEquals("京东广告 9501", loaded[0].title);
        View image = new View(activity);
        container.addView(image);
        splash.registerNativeView(activity, container, Collections.singletonList(image), null, new ISplashAdInteractionListener() {
            public void nativeSplashCountdown(int millis) { calls.add("tick"); }
            public void nativeAdClick(View view) { calls.add("click"); }
            public void nativeAdExposure() { calls.add("exposure"); }
            public void nativeAdClose(View view) { calls.add("close"); }
        });
        ShadowLooper.idleMainLooper();
        image.performClick();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals("exposure", calls.get(0));
        assertTrue(calls.contains("click") && calls.contains("tick"));
        assertEquals("close", calls.get(calls.size() - 1));

        calls.clear();
        loaded[0] = null;
        NativeInterstitialManger interstitial = new NativeInterstitialManger(activity);
        interstitial.loadNativeInterstitial(params("md_native_inter_1"), load);
        Await.until("native interstitial", () -> loaded[0] != null);
        FrameLayout card = new FrameLayout(activity);
        View picture = new View(activity);
        card.addView(picture);
        container.addView(card);
        interstitial.registerNativeView(activity, card, Collections.singletonList(picture), null, new INativeAdActionListener() {
            public void nativeAdClick(View view) { calls.add("click"); }
            public void nativeAdExposure() { calls.add("exposure"); }
            public void nativeAdClose(View view) { calls.add("close"); }
        });
        ShadowLooper.idleMainLooper();
        picture.performClick();
        assertEquals(Arrays.asList("exposure", "click"), calls);
    }

    @Test
    public void splashMovesFromAFailingKuaishouSourceToJd() {
        SplashManger manager = new SplashManger(activity);
        manager.loadSplash(params("md_splash_ks"), container, new SplashEventListener() {
            public void onAdLoadSuccess(String platformName) { calls.add("loaded " + platformName); }
            public void onAdExposure() { calls.add("exposure"); }
            public void onAdClicked() { calls.add("clicked"); }
            public void onAdDismiss() { calls.add("dismiss"); }
            public void onError(ErrorInfo errorInfo) { calls.add("error " + errorInfo.code); }
        });
        Await.until("jd splash", () -> calls.contains("loaded JINGMEI"));
        manager.show();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("loaded JINGMEI", "exposure", "dismiss"), calls);
        Await.until("fail report", () -> StandInServer.received("/md/report").stream()
                .anyMatch(report -> report.text().contains("status_md_redirect_fail") && report.text().contains("ks_bad")));
    }

    @Test
    public void feedAndNativeFeedLoadKuaishouAndJd() {
        final List<IFeedAd> feeds = new ArrayList<>();
        new FeedAdManger(activity).loadFeed(params("md_feed_ks"), new IFeedLoadListener() {
            public void onSucess(List<IFeedAd> feedAds) { feeds.addAll(feedAds); }
            public void onError(ErrorInfo errorInfo) { calls.add("error " + errorInfo.code); }
        });
        Await.until("ks feed", () -> !feeds.isEmpty());
        assertEquals("KUAISHOU", feeds.get(0).getType());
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
        manager.loadNativeFeed(params("md_native_jd"), new INativeFeedLoadCallbackListener() {
            public void nativeAdLoad(List<NativeAdBean> list) { natives.addAll(list); }
            public void onError(ErrorInfo errorInfo) { calls.add("error " + errorInfo.code); }
        });
        Await.until("jd native", () -> !natives.isEmpty());
        assertEquals("JINGMEI", natives.get(0).platformName);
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
