/*
 * Robolectric tests for the SDK's banner, its Kuaishou and JD wrappers, NativeVideoTextureView and
 * RequestExecutor. Each test records callbacks as strings in codes, advances the main looper with
 * ShadowLooper, and compares the recorded order with an expected list. setUp runs before every
 * test. It starts StandInServer, clears ActivityHandler, builds a resumed activity, inits APAD
 * from it and makes screen the content view, so added views are attached to a window.
 */
package com.ap.android.trunk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ap.android.trunk.sdk.ad.APAD;
import com.ap.android.trunk.sdk.ad.api.APIBaseAD;
import com.ap.android.trunk.sdk.ad.banner.APAdBannerSize;
import com.ap.android.trunk.sdk.ad.banner.APAdBannerView;
import com.ap.android.trunk.sdk.ad.components.NativeVideoTextureView;
import com.ap.android.trunk.sdk.ad.listener.BannerAdListener;
import com.ap.android.trunk.sdk.ad.nativ.fit.APNativeFitListener;
import com.ap.android.trunk.sdk.ad.utils.APAdError;
import com.ap.android.trunk.sdk.ad.wrapper.jd.JDAdInterstitial;
import com.ap.android.trunk.sdk.ad.wrapper.jd.JDAdNative;
import com.ap.android.trunk.sdk.ad.wrapper.jd.JDAdSplash;
import com.ap.android.trunk.sdk.ad.wrapper.ks.KSAdInterstitial;
import com.ap.android.trunk.sdk.ad.wrapper.ks.KSAdNative;
import com.ap.android.trunk.sdk.ad.wrapper.ks.KSAdSplash;
import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.base.listener.AdListener;
import com.ap.android.trunk.sdk.core.utils.ActivityHandler;
import com.ap.android.trunk.sdk.core.utils.http.RequestExecutor;
import com.ap.android.trunk.sdk.core.utils.http.request.ImageRequest;
import com.ap.android.trunk.sdk.core.utils.http.request.SimpleGetRequest;
import com.ap.android.trunk.sdk.core.utils.volley.VolleyListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.Await;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class APSdkTest {
    /**
     * Wrapped by synchronizedList, so adds and reads from different threads each take one lock.
     */
    private final List<String> codes = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Keeps only the code and drops the message, so every AdListener check compares codes alone.
     */
    private final AdListener listener = (code, msg) -> codes.add(String.valueOf(code));
    private Activity activity;
    private FrameLayout screen;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // ActivityHandler is set through a static call, so any value left by an earlier test is
        // cleared before the new activity is built.
        ActivityHandler.setActivity(null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // As MainActivity does: init from an activity whose create has passed.
        APAD.init(activity);
        screen = new FrameLayout(activity);
        activity.setContentView(screen);
    }

    @Test
    public void bannerQueuedBeforeInitShowsAfterAndRefreshes() {
        // Marks the SDK as not initialised; the check below expects loadAd to report nothing until
        // APAD.init runs again.
        APCore.getInitSdkState().set(false);
        APAdBannerView banner = new APAdBannerView("ap_banner_1", APAdBannerSize.AP_AD_SIZE_320x50, new BannerAdListener() {
            public void onAdLoaded(APAdBannerView view) { codes.add("loaded"); }
            public void onAdShown(APAdBannerView view) { codes.add("shown"); }
            public void onAdClicked(APAdBannerView view) { codes.add("clicked"); }
            public void onAdFailed(APAdBannerView view, APAdError error) { codes.add("failed " + error.getCode()); }
        });
        banner.setSize(320, 50);
        banner.setRefreshTimer(5);
        banner.loadAd();
        screen.addView(banner);
        ShadowLooper.idleMainLooper();
        assertTrue(codes.isEmpty());

        // A second init is expected to deliver the waiting load: loaded, then shown.
        APAD.init(activity);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("loaded", "shown"), codes);
        // The banner's first child holds the ad view as its own first child; clicking that view
        // adds clicked as the third entry.
        ViewGroup container = (ViewGroup) banner.getChildAt(0);
        container.getChildAt(0).performClick();
        assertEquals("clicked", codes.get(2));

        // After 20 simulated seconds with a refresh timer of 5, the list is expected to hold
        // exactly one more loaded and shown pair.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("loaded", "shown", "clicked", "loaded", "shown"), codes);
        // destroyAd must empty the container that the banner had filled.
        banner.destroyAd();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void kuaishouWrappersReportTheirCodes() {
        KSAdNative nativeAd = new KSAdNative();
        // The config is a JSON string, and posId is given as a string here.
        nativeAd.create(activity, "{\"posId\":\"1001\"}", listener);
        nativeAd.loadAd();
        ShadowLooper.idleMainLooper();
        // Title, image URL, description and action text come from the answer for posId 1001; the
        // title ends with that id.
        assertEquals("快手广告 1001", nativeAd.getTitle());
        assertEquals(StandInServerImage.URL, nativeAd.getImageUrl());
        assertEquals("A plain Kuaishou ad", nativeAd.getDesc());
        assertEquals("立即下载", nativeAd.getActionText());
        FrameLayout card = new FrameLayout(activity);
        View image = new View(activity);
        card.addView(image);
        screen.addView(card);
        // image is the clickable view. Its click is expected to add the third code and to open an
        // AlertDialog.
        nativeAd.bindAdToView(card, Collections.singletonList(image));
        ShadowLooper.idleMainLooper();
        image.performClick();
        assertEquals(Arrays.asList("10000", "10001", "10005"), codes);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        codes.clear();
        KSAdInterstitial interstitial = new KSAdInterstitial();
        interstitial.create(activity, "{\"posId\":\"1002\"}", listener);
        interstitial.loadAd();
        ShadowLooper.idleMainLooper();
        interstitial.showAd(activity);
        ViewGroup page = (ViewGroup) screen.getRootView().findViewById(android.R.id.content);
        // The interstitial is added as the last child of content. Its first child is clicked once
        // and its second child twice, and five codes are expected in all.
        ViewGroup video = (ViewGroup) page.getChildAt(page.getChildCount() - 1);
        video.getChildAt(0).performClick();
        video.getChildAt(1).performClick();
        video.getChildAt(1).performClick();
        assertEquals(Arrays.asList("10000", "10010", "10005", "10012", "10009"), codes);

        codes.clear();
        KSAdSplash splash = new KSAdSplash();
        // posId is a number here rather than a string, alongside a slotID key.
        splash.create(activity, "{\"posId\":1003,\"slotID\":\"s1\"}", listener);
        splash.loadAd();
        ShadowLooper.idleMainLooper();
        splash.showAd(activity);
        screen.addView(splash.getView());
        // Six simulated seconds pass after the splash view is attached, and three codes are
        // expected over that span.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("10000", "10001", "10006"), codes);

        codes.clear();
        KSAdNative unknown = new KSAdNative();
        // A posId that is not numeric yields only the single code 10002.
        unknown.create(activity, "{\"posId\":\"abc\"}", listener);
        unknown.loadAd();
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList("10002"), codes);
    }

    @Test
    public void jdWrappersReportTheirCodes() {
        JDAdNative nativeAd = new JDAdNative();
        nativeAd.setActivity(activity);
        // JD native takes posId with width and height. Each JD case calls setActivity before
        // create.
        nativeAd.create(activity, "{\"posId\":\"2001\",\"width\":300,\"height\":200}", listener);
        nativeAd.loadAd();
        ShadowLooper.idleMainLooper();
        assertEquals("京东广告 2001", nativeAd.getTitle());
        assertEquals("A plain JD ad", nativeAd.getDesc());
        assertNotNull(nativeAd.getImageUrl());
        // The JD answer is expected to carry an image URL but no icon URL.
        assertNull(nativeAd.getIconUrl());
        FrameLayout card = new FrameLayout(activity);
        View image = new View(activity);
        card.addView(image);
        screen.addView(card);
        nativeAd.bindAdToView(card, Collections.singletonList(image));
        ShadowLooper.idleMainLooper();
        image.performClick();
        assertEquals(Arrays.asList("10000", "100024", "10005"), codes);

        codes.clear();
        JDAdInterstitial interstitial = new JDAdInterstitial();
        interstitial.setActivity(activity);
        // The interstitial is keyed by slotId instead of posId.
        interstitial.create(activity, "{\"slotId\":\"2002\",\"width\":300,\"height\":300}", listener);
        interstitial.loadAd();
        ShadowLooper.idleMainLooper();
        interstitial.showAd(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The last child of content, named dim here: clicking its first child and then dim itself
        // is expected to give five codes in all.
        ViewGroup dim = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        dim.getChildAt(0).performClick();
        dim.performClick();
        assertEquals(Arrays.asList("10000", "10004", "10001", "10005", "10006"), codes);

        codes.clear();
        FrameLayout small = new FrameLayout(activity);
        // A 200 by 100 container, smaller than the 320 by 480 the helper asks for; showing there
        // is expected to give only the load code and 100021.
        screen.addView(small, new FrameLayout.LayoutParams(200, 100));
        JDAdSplash refused = splash();
        refused.showAd(small);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("10000", "100021"), codes);

        codes.clear();
        FrameLayout full = new FrameLayout(activity);
        // A full-size container, laid out by idling before the splash is shown into it.
        screen.addView(full, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ShadowLooper.idleMainLooper();
        JDAdSplash splash = splash();
        splash.showAd(full);
        // Four simulated seconds pass, and the expected list ends in 10006.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("10000", "100024", "10006"), codes);
    }

    /**
     * Builds a JD splash for slot s2 and placement 2003 at 320 by 480, as a new instance on each
     * call. It idles the looper after loadAd, so callbacks queued by the load have run before it
     * returns.
     */
    private JDAdSplash splash() {
        JDAdSplash splash = new JDAdSplash();
        splash.setActivity(activity);
        splash.create(activity, "{\"slotId\":\"s2\",\"placementId\":\"2003\",\"width\":320,\"height\":480,"
                + "\"showInterval\":3,\"load_timeout\":3}", listener);
        splash.loadAd();
        ShadowLooper.idleMainLooper();
        return splash;
    }

    @Test
    public void videoViewReportsPlaybackToListenerAndAd() {
        Uri uri = Uri.parse("https://video.invalid/ad.mp4");
        // Registers a 3000 ms clip with no preparation delay for this URI in ShadowMediaPlayer.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, uri), new ShadowMediaPlayer.MediaInfo(3000, 0));
        APIBaseAD ad = new APIBaseAD();
        NativeVideoTextureView view = new NativeVideoTextureView(activity, ad, fitListener());
        view.play(uri, false);
        ShadowLooper.idleMainLooper();
        assertEquals(APIBaseAD.VIDEO_PLAYING, ad.getVideoState());
        // Await.until is given the condition that a progress entry of 3 has been recorded.
        // Progress entries are then left out of the order check below.
        Await.until("progress", () -> codes.contains("progress 3"));
        view.mute();
        view.pausePlayback();
        assertEquals(APIBaseAD.VIDEO_PAUSED, ad.getVideoState());
        // Playing the same URI while paused is expected to count as a resume, not a new start.
        view.play(uri, false);
        view.unmute();
        // Four simulated seconds outlast the 3000 ms clip, so the state is expected to be
        // complete.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(APIBaseAD.VIDEO_COMPLETE, ad.getVideoState());
        assertEquals(Arrays.asList("start", "pause", "resume", "complete"),
                codes.stream().filter(code -> !code.startsWith("progress")).collect(java.util.stream.Collectors.toList()));
        view.releasePlayer();

        codes.clear();
        Uri broken = Uri.parse("https://video.invalid/broken.mp4");
        // addException makes the player fail on this URI with the message "unreadable". The error
        // is expected at once, without idling the looper.
        ShadowMediaPlayer.addException(DataSource.toDataSource(activity, broken), new IOException("unreadable"));
        new NativeVideoTextureView(activity, ad, fitListener()).play(broken, false);
        assertEquals("error unreadable", codes.get(0));
    }

    @Test
    public void videoViewKeepsPauseMuteAndPositionAcrossSurfacesAndVideos() throws Exception {
        Uri first = Uri.parse("https://video.invalid/first.mp4");
        Uri second = Uri.parse("https://video.invalid/second.mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, first), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, second), new ShadowMediaPlayer.MediaInfo(5000, 0));
        APIBaseAD ad = new APIBaseAD();
        NativeVideoTextureView view = new NativeVideoTextureView(activity, ad, fitListener());
        // The surface listener is driven by hand so the texture can appear and vanish under the
        // test's control.
        TextureView.SurfaceTextureListener surfaces = view.getSurfaceTextureListener();
        SurfaceTexture texture = new SurfaceTexture(0);
        surfaces.onSurfaceTextureAvailable(texture, 320, 180);
        // Muted before play; the new player is expected to start at a left volume of 0.
        view.mute();
        view.play(first, false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        MediaPlayer player = player(view);
        assertEquals("muted before play", 0f, Shadows.shadowOf(player).getLeftVolume(), 0f);

        // Destroying the texture must return true and move the player to END.
        assertTrue("the texture is the view's to release", surfaces.onSurfaceTextureDestroyed(texture));
        assertEquals("the player is released", ShadowMediaPlayer.State.END, Shadows.shadowOf(player).getState());
        // Paused while no player exists, so a fresh surface must start nothing.
        view.pausePlayback();
        surfaces.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        ShadowLooper.idleMainLooper();
        assertNull("paused without a player, a new surface starts nothing", player(view));
        // Resuming builds a player on the new surface. It keeps the 1000 ms reached in the one
        // second played, and keeps the mute.
        view.resumePlayback();
        ShadowLooper.idleMainLooper();
        assertTrue("resumed on the new surface", player(view).isPlaying());
        assertEquals(1000, view.getCurrentPosition());
        assertEquals(0f, Shadows.shadowOf(player(view)).getLeftVolume(), 0f);

        view.pausePlayback();
        // A different URI starts at 0, so the kept position applies only to the video it came
        // from.
        view.play(second, false);
        ShadowLooper.idleMainLooper();
        assertEquals("another video starts from its beginning", 0, view.getCurrentPosition());
    }

    /**
     * Reads the private mediaPlayer field by reflection. It throws if that field is renamed, and
     * returns null while no player exists.
     */
    private static MediaPlayer player(NativeVideoTextureView view) throws Exception {
        Field field = NativeVideoTextureView.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(view);
    }

    /**
     * Each video callback becomes one string; progress entries carry the remaining value.
     */
    private APNativeFitListener fitListener() {
        return new APNativeFitListener() {
            public void onVideoStart(APIBaseAD ad) { codes.add("start"); }
            public void onVideoPause(APIBaseAD ad) { codes.add("pause"); }
            public void onVideoResume(APIBaseAD ad) { codes.add("resume"); }
            public void onVideoComplete(APIBaseAD ad) { codes.add("complete"); }
            public void onVideoError(APIBaseAD ad, String msg) { codes.add("error " + msg); }
            public void onVideoProgress(APIBaseAD ad, int remaining) { codes.add("progress " + remaining); }
        };
    }

    @Test
    public void requestsGoThroughTheSdkExecutor() {
        final List<Object> results = new ArrayList<>();
        // A plain GET and an image request both go through RequestExecutor, and both answers must
        // arrive.
        RequestExecutor.execute(new SimpleGetRequest(StandInServer.BASE + "/ubix/track?e=ping", volley(results)));
        RequestExecutor.execute(new ImageRequest(StandInServerImage.URL, 0, Bitmap.Config.ARGB_8888, volley(results)));
        Await.until("answers", () -> results.size() == 2);
        assertTrue(results.contains("ok"));
        // The decoded image is expected to be 64 pixels wide, and the server must have seen the
        // ping exactly once.
        assertTrue(results.stream().anyMatch(result -> result instanceof Bitmap && ((Bitmap) result).getWidth() == 64));
        assertEquals(1, StandInServer.received("/ubix/track").stream().filter(r -> "e=ping".equals(r.query)).count());

        results.clear();
        // The track endpoint, which answered ok above, is requested as an image; the request is
        // expected to fail with the bitmap decode error text.
        RequestExecutor.execute(new ImageRequest(StandInServer.BASE + "/ubix/track", 0, Bitmap.Config.ARGB_8888, volley(results)));
        Await.until("error", () -> results.size() == 1);
        assertEquals("error java.lang.IllegalStateException: bitmap decode error", results.get(0));
    }

    /**
     * Records only success results and error messages; before, after and cancel do nothing.
     */
    private static <T> VolleyListener<T> volley(final List<Object> results) {
        return new VolleyListener<T>() {
            public void before() { }
            public void after() { }
            public void success(T result) { results.add(result); }
            public void error(String message) { results.add("error " + message); }
            public void cancel() { }
        };
    }

    /**
     * Holds the image URL from StandInAds that the native and request checks compare against.
     */
    private static final class StandInServerImage {
        static final String URL = standin.StandInAds.IMAGE_URL;
    }
}
