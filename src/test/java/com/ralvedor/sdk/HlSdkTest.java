/*
 * Tests the Hl splash and reward-video ads against StandInServer, with config loaded by
 * AdConfigCache for app "hl-app-1". Constructing an ad starts loading at once; listener callbacks
 * land in `calls`, and the quota and report requests the SDK sends are parsed to see which source
 * was used. tearDown restores the global ad timeout that one test lowers.
 */
package com.ralvedor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralvedor.core.common.utils.Config;
import com.ralvedor.sdk.listener.HlSplashAdListener;
import com.ralvedor.sdk.listener.HlVideoListener;

import org.json.JSONArray;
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

import mediation.engine.ads.core.AdConfigCache;
import standin.Await;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HlSdkTest {
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        // The app id is set before AdConfigCache.load reads config for it.
        Config.mAppId = "hl-app-1";
        AdConfigCache.load(activity);
    }

    @After
    public void tearDown() {
        // Config.AD_TIME_OUT is static, so the 1000 ms set in splashErrors would otherwise carry
        // into later tests.
        Config.AD_TIME_OUT = 5000;
    }

    private HlSplashAdListener splashListener() {
        return new HlSplashAdListener() {
            public void onDisplayAd() { calls.add("display"); }
            public void onClickAd() { calls.add("click"); }
            public void onCloseAd() { calls.add("close"); }
            public void onAdError(String msg, int code) { calls.add("error " + code + " " + msg); }
        };
    }

    /**
     * Joins every body received at the path, so a contains check finds an event in any of several
     * reports.
     */
    private static String received(String path) {
        StringBuilder text = new StringBuilder();
        for (StandInServer.Received received : StandInServer.received(path)) {
            text.append(received.text());
        }
        return text.toString();
    }

    @Test
    public void splashShowsTheFirstReadySourceReportsAndHoldsCloseWhilePaused() throws Exception {
        HlSplashAd splash = new HlSplashAd(activity, "hl_splash_1", container, splashListener());
        Await.until("display", () -> calls.contains("display"));
        // The quota report lists three sources; only the second was used, so it was the first one
        // ready.
        JSONArray quota = new JSONArray(StandInServer.received("/hl/quota").get(0).text());
        assertEquals(3, quota.length());
        assertFalse(quota.getJSONObject(0).getBoolean("isQuota"));
        assertTrue(quota.getJSONObject(1).getBoolean("isUse"));
        assertFalse(quota.getJSONObject(2).getBoolean("isUse"));
        assertTrue(received("/hl/report").contains("\"event\":\"imp\""));

        // The shown view is the container's last child; child 0 is the ad and child 1 the close
        // control.
        ViewGroup shown = (ViewGroup) container.getChildAt(container.getChildCount() - 1);
        shown.getChildAt(0).performClick();
        Await.until("click", () -> calls.contains("click"));
        assertTrue(received("/hl/report").contains("\"event\":\"click\""));

        splash.onPause();
        shown.getChildAt(1).performClick();
        // Real time and main-looper time both pass, so a close held back only by a timer would
        // have been delivered.
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper();
        assertFalse("close is held while the activity is paused", calls.contains("close"));
        splash.onResume();
        Await.until("close", () -> calls.contains("close"));
        assertEquals(Arrays.asList("display", "click", "close"), calls);
    }

    @Test
    public void splashErrors() {
        // An unknown slot fails synchronously with -1 and the init-failure message.
        new HlSplashAd(activity, "hl_unknown", container, splashListener());
        assertEquals(Collections.singletonList("error -1 开屏初始化失败"), calls);

        calls.clear();
        Config.AD_TIME_OUT = 1000;
        // A 2500 ms server delay against a 1000 ms timeout yields exactly one error, code 100.
        StandInServer.delay("/hl/api_ad", 2500);
        new HlSplashAd(activity, "hl_splash_api", container, splashListener());
        Await.until("timeout", () -> !calls.isEmpty());
        assertEquals(Collections.singletonList("error 100 超时没有加载到开屏广告"), calls);
    }

    @Test
    public void rewardVideoLoadsTheFirstSuccessShowsAndCloses() {
        // An unknown slot is not ready and fails synchronously with 101.
        HlVideoAd none = new HlVideoAd("hl_unknown", activity, videoListener());
        assertFalse(none.isReady());
        assertEquals(Collections.singletonList("failed 101"), calls);

        calls.clear();
        HlVideoAd video = new HlVideoAd("hl_video_1", activity, videoListener());
        Await.until("loaded", () -> calls.contains("success"));
        assertTrue(video.isReady());
        video.show();
        Await.until("shown", () -> calls.contains("show"));
        // Six seconds of main-looper time let playback end before the close control, child 1 of
        // the page, is clicked.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup page = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        page.getChildAt(1).performClick();
        Await.until("closed", () -> calls.contains("close"));
        assertEquals(Arrays.asList("success", "show", "end", "close"), calls);
        // Slot 9403 is marked as quota and used, being the first success in config order.
        assertTrue("Kuaishou is used: the first success in config order",
                StandInServer.received("/hl/quota").get(0).text().contains("\"adSlotId\":\"9403\",\"isQuota\":true,\"isUse\":true"));
    }

    private HlVideoListener videoListener() {
        return new HlVideoListener() {
            public void onSuccess() { calls.add("success"); }
            public void onAdShow() { calls.add("show"); }
            public void onAdClick() { calls.add("click"); }
            public void onAdClose() { calls.add("close"); }
            public void onPlayEnd() { calls.add("end"); }
            public void onAdFailed(String msg, int code) { calls.add("failed " + code); }
        };
    }
}
