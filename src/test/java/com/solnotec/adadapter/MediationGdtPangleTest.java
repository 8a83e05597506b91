/*
 * Checks the Pangle and GDT adapters through the same managers: a Pangle splash, Pangle
 * interstitials of both CSJ types, a GDT reward video, a Pangle template feed and a GDT native
 * feed. Each test loads a placement bound to one platform, waits for its load callback or
 * readiness, clicks the rendered child views and compares the callback strings recorded in calls.
 */
package com.solnotec.adadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.solnotec.adadapter.selfrendering.feed.NativeFeedManger;
import com.solnotec.adadapter.template.feed.IFeedAd;
import com.solnotec.adadapter.template.interstitial.InterstitialManger;
import com.solnotec.adadapter.template.reward.RewardManger;
import com.solnotec.adadapter.template.splash.SplashManger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import standin.Await;

@RunWith(RobolectricTestRunner.class)
public class MediationGdtPangleTest extends MediationTestBase {

    @Test
    public void pangleSplashShowsClicksAndSkips() {
        SplashManger manager = new SplashManger(activity);
        manager.loadSplash(params("md_splash_csj"), container, splashListener());
        Await.until("splash", () -> calls.contains("loaded PANGLE"));
        manager.show();
        // The splash is the last child the manager added to the container.
        ViewGroup splash = (ViewGroup) container.getChildAt(container.getChildCount() - 1);
        Await.until("exposure", () -> calls.contains("exposure"));
        splash.getChildAt(0).performClick();
        splash.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("loaded PANGLE", "exposure", "clicked", "skip"), calls);
    }

    @Test
    public void pangleInterstitialsOfBothCsjTypes() {
        InterstitialManger video = new InterstitialManger(activity);
        // setCSJInterstialType(1) renders the ad's views straight on the top content page, so its
        // children are the targets; type 2 at 450 nests them one group deeper.
        video.loadInterstitial(new UniteAdParams.Builder().setPlacementId("md_inter_csj").setCSJInterstialType(1).build(), adListener());
        Await.until("type 1", () -> calls.contains("loaded PANGLE"));
        video.show();
        ViewGroup page = topOfContent();
        page.getChildAt(0).performClick();
        page.getChildAt(1).performClick();
        // A second click on the close view must not add a second dismiss.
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
        manager.loadVideo(params("md_reward_gdt"), rewardListener());
        // Readiness is polled instead of a callback; six seconds of looper time then plays the
        // video through start, end and reward before child 1 closes it.
        Await.until("reward", () -> manager.isReady());
        manager.show(activity);
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        topOfContent().getChildAt(1).performClick();
        assertEquals(Arrays.asList("loaded GDT", "start", "exposure", "end", "reward", "dismiss"), calls);
    }

    @Test
    public void pangleFeedAndGdtNativeFeed() {
        IFeedAd ad = loadFeed("md_feed_csj").get(0);
        assertEquals("PANGLE", ad.getType());
        ViewGroup view = (ViewGroup) ad.getView();
        // Child 0 is the click target and child 1 the close target of the Pangle feed view.
        showClickAndDismiss(ad, view.getChildAt(0), view.getChildAt(1));
        assertEquals(Arrays.asList("exposure", "clicked", "dismiss"), calls);

        calls.clear();
        NativeFeedManger manager = new NativeFeedManger(activity);
        assertEquals("优量汇广告 7480", loadNative(manager, "md_native_gdt").get(0).title);
        registerClickAndClose(manager);
        assertEquals(Arrays.asList("exposure", "click", "close"), calls);
    }
}
