/*
 * Exercises the Kuaishou and JD adapters through each template and self-rendering manager: banner,
 * interstitial, full video, reward video, native splash, native interstitial, splash failover and
 * feeds. Each test loads a placement bound to one platform, performs clicks on the rendered or
 * app-supplied views, advances the main looper with ShadowLooper for countdowns and playback, and
 * asserts the exact order of callback strings in calls. Several tests load a second time with the
 * same params object to show a finished round does not block the next. StandInAds.playError forces
 * a play failure and is cleared in tearDown.
 */
package com.solnotec.adadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solnotec.adadapter.selfrendering.INativeAdActionListener;
import com.solnotec.adadapter.selfrendering.INativeLoadCallbackListener;
import com.solnotec.adadapter.selfrendering.NativeAdBean;
import com.solnotec.adadapter.selfrendering.feed.NativeFeedManger;
import com.solnotec.adadapter.selfrendering.interstitial.NativeInterstitialManger;
import com.solnotec.adadapter.selfrendering.splash.ISplashAdInteractionListener;
import com.solnotec.adadapter.selfrendering.splash.NativeSplashManger;
import com.solnotec.adadapter.template.banner.BannerManger;
import com.solnotec.adadapter.template.feed.IFeedAd;
import com.solnotec.adadapter.template.fullvideo.FullVideoManger;
import com.solnotec.adadapter.template.fullvideo.IVideoAdEventListener;
import com.solnotec.adadapter.template.interstitial.InterstitialManger;
import com.solnotec.adadapter.template.reward.RewardManger;
import com.solnotec.adadapter.template.splash.SplashManger;
import com.solnotec.bean.ErrorInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import standin.Await;
import standin.StandInAds;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MediationPlatformsTest extends MediationTestBase {

    @After
    public void tearDown() {
        StandInAds.playError = false;
    }

    @Test
    public void jdBannerGoesIntoTheContainer() {
        new BannerManger(activity).loadBanner(params("md_banner_1"), container, adListener());
        Await.until("banner", () -> calls.contains("exposure"));
        // The banner is the container's first child; its child 0 takes clicks and child 1 closes
        // it.
        ViewGroup banner = (ViewGroup) container.getChildAt(0);
        banner.getChildAt(0).performClick();
        banner.getChildAt(1).performClick();
        assertEquals(Arrays.asList("loaded JINGMEI", "exposure", "clicked", "dismiss"), calls);

        calls.clear();
        container.removeAllViews();
        // closeHide(true) renders the banner without its close control, and a TextView then sits
        // first in the container.
        new BannerManger(activity).loadBanner(new UniteAdParams.Builder().setPlacementId("md_banner_1").closeHide(true).build(),
                container, adListener());
        Await.until("banner without its close", () -> calls.contains("exposure"));
        assertTrue(container.getChildAt(0) instanceof TextView);

        calls.clear();
        container.removeAllViews();
        BannerManger manager = new BannerManger(activity);
        UniteAdParams same = params("md_banner_1");
        manager.loadBanner(same, container, adListener());
        Await.until("first", () -> calls.contains("exposure"));
        // The first banner is removed before reloading, so the second exposure comes only from the
        // new banner.
        container.removeAllViews();
        manager.loadBanner(same, container, adListener());
        Await.until("the same manager and params load again and expose again", () -> calls.size() == 4);
        assertEquals(Arrays.asList("loaded JINGMEI", "exposure", "loaded JINGMEI", "exposure"), calls);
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
        // Clicking the close view twice still gives a single dismiss.
        page.getChildAt(1).performClick();
        assertEquals(Arrays.asList("loaded KUAISHOU", "exposure", "clicked", "dismiss"), calls);

        calls.clear();
        InterstitialManger jd = new InterstitialManger(activity);
        jd.loadInterstitial(params("md_inter_jd"), adListener());
        Await.until("jd", () -> calls.contains("loaded JINGMEI"));
        jd.show();
        ViewGroup dim = topOfContent();
        // The JD interstitial is exposed only after posted work runs, so the looper is idled
        // before clicking; a click on the dim layer itself dismisses it.
        ShadowLooper.idleMainLooper();
        dim.getChildAt(0).performClick();
        dim.performClick();
        assertEquals(Arrays.asList("loaded JINGMEI", "exposure", "clicked", "dismiss"), calls);
    }

    @Test
    public void kuaishouFullVideoPlaysToItsEnd() {
        FullVideoManger manager = new FullVideoManger(activity);
        UniteAdParams same = params("md_fullvideo_1");
        // Every callback is logged so the order exposure, start, end, dismiss can be checked;
        // "skip" or an error would show in the list.
        IVideoAdEventListener listener = new IVideoAdEventListener() {
            public void onVideoPlayStart() { calls.add("start"); }
            public void onVideoPlayEnd() { calls.add("end"); }
            public void onVideoSkip() { calls.add("skip"); }
            public void onAdLoadSuccess(String platformName) { calls.add("loaded " + platformName); }
            public void onAdExposure() { calls.add("exposure"); }
            public void onAdClicked() { calls.add("clicked"); }
            public void onAdDismiss() { calls.add("dismiss"); }
            public void onError(ErrorInfo errorInfo) { calls.add("error " + errorInfo.code); }
        };
        manager.loadVideo(same, listener);
        Await.until("video", () -> calls.contains("loaded KUAISHOU"));
        manager.show();
        // Six seconds of looper time plays the video to its end before child 1 of the top page
        // closes it.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        topOfContent().getChildAt(1).performClick();
        assertEquals(Arrays.asList("loaded KUAISHOU", "exposure", "start", "end", "dismiss"), calls);

        calls.clear();
        // A new manager with the same params object must load again from the start.
        new FullVideoManger(activity).loadVideo(same, listener);
        Await.until("the same params load again", () -> !calls.isEmpty());
        assertEquals("loaded KUAISHOU", calls.get(0));
    }

    @Test
    public void kuaishouRewardCallbacksInOrderAndPlayError() {
        RewardManger manager = new RewardManger(activity);
        manager.loadVideo(params("md_reward_1"), rewardListener());
        Await.until("reward video", () -> manager.isReady());
        manager.show(activity);
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        topOfContent().getChildAt(1).performClick();
        // Exposure is filtered out because its place among the play callbacks is not what this
        // test checks.
        assertEquals(Arrays.asList("loaded KUAISHOU", "start", "end", "reward", "dismiss"),
                calls.stream().filter(call -> !call.equals("exposure")).collect(java.util.stream.Collectors.toList()));
        Await.until("reward report", () -> StandInServer.received("/md/report").stream()
                .anyMatch(report -> report.text().contains("status_md_ad_reward")));

        calls.clear();
        RewardManger skipped = new RewardManger(activity);
        skipped.loadVideo(params("md_reward_1"), rewardListener());
        Await.until("second video", () -> skipped.isReady());
        skipped.show(activity);
        // Closing at once, with no looper time, ends the video early: rewardListener logs "skip to
        // end" and no reward is granted.
        topOfContent().getChildAt(1).performClick();
        assertTrue(calls.contains("skip to end") && !calls.contains("reward"));

        calls.clear();
        // With playError set, show fails straight after load, so "play error 1" follows the load
        // and no play callbacks appear.
        StandInAds.playError = true;
        RewardManger failing = new RewardManger(activity);
        failing.loadVideo(params("md_reward_1"), rewardListener());
        Await.until("third video", () -> failing.isReady());
        failing.show(activity);
        assertEquals(Arrays.asList("loaded KUAISHOU", "play error 1"), calls);
    }

    @Test
    public void jdNativeSplashAndInterstitialRegisterTheAppsViews() {
        // The load listener keeps the latest bean; errors go to calls so an empty calls means no
        // error.
        final NativeAdBean[] loaded = new NativeAdBean[1];
        INativeLoadCallbackListener load = new INativeLoadCallbackListener() {
            public void nativeAdLoad(NativeAdBean bean) { loaded[0] = bean; }
            public void onError(ErrorInfo errorInfo) { calls.add("error " + errorInfo.code); }
        };
        NativeSplashManger splash = new NativeSplashManger(activity);
        // showTime(3) sets a three-second countdown; idling four seconds lets it tick and end in
        // close.
        splash.loadNativeSplash(new UniteAdParams.Builder().setPlacementId("md_native_splash_1").showTime(3).build(), load);
        Await.until("native splash", () -> loaded[0] != null);
        assertEquals("京东广告 9501", loaded[0].title);
        View image = new View(activity);
        container.addView(image);
        // The app's own view is registered as the clickable one, so clicking it gives the click
        // callback.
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
        UniteAdParams same = params("md_native_inter_1");
        // Two managers load the same params in turn; the second must load with no error even
        // though the first already used them.
        new NativeInterstitialManger(activity).loadNativeInterstitial(same, load);
        Await.until("first native interstitial", () -> loaded[0] != null);
        loaded[0] = null;
        NativeInterstitialManger interstitial = new NativeInterstitialManger(activity);
        interstitial.loadNativeInterstitial(same, load);
        Await.until("native interstitial with the same params", () -> loaded[0] != null || !calls.isEmpty());
        assertTrue(calls.isEmpty());
        FrameLayout card = new FrameLayout(activity);
        View picture = new View(activity);
        card.addView(picture);
        container.addView(card);
        // The card holding the picture is the container and the picture the clickable view; idling
        // first delivers exposure before the click.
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
        // The md_splash_ks list starts with a failing Kuaishou source, whose failure is reported
        // under ks_bad, and the JD source fills next.
        manager.loadSplash(params("md_splash_ks"), container, splashListener());
        Await.until("jd splash", () -> calls.contains("loaded JINGMEI"));
        manager.show();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("loaded JINGMEI", "exposure", "dismiss"), calls);
        Await.until("fail report", () -> StandInServer.received("/md/report").stream()
                .anyMatch(report -> report.text().contains("status_md_redirect_fail") && report.text().contains("ks_bad")));
    }

    @Test
    public void feedAndNativeFeedLoadKuaishouAndJd() {
        IFeedAd ad = loadFeed("md_feed_ks").get(0);
        assertEquals("KUAISHOU", ad.getType());
        ViewGroup view = (ViewGroup) ad.getView();
        showClickAndDismiss(ad, view.getChildAt(0), view.getChildAt(1));
        assertEquals(Arrays.asList("exposure", "clicked", "dismiss"), calls);

        calls.clear();
        NativeFeedManger manager = new NativeFeedManger(activity);
        assertEquals("JINGMEI", loadNative(manager, "md_native_jd").get(0).platformName);
        registerClickAndClose(manager);
        assertEquals(Arrays.asList("exposure", "click", "close"), calls);
        // After onDestory, clicking the native ad's close view must add no callback, so calls
        // stays as before.
        manager.onDestory();
        ((ViewGroup) container.getChildAt(container.getChildCount() - 1)).getChildAt(0).performClick();
        assertEquals(Arrays.asList("exposure", "click", "close"), calls);
    }
}
