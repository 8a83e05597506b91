/*
 * Tests the app's ad helpers (ADBannerUtils, ADColumnUtils, ADShuaRecommendUtils,
 * ADVideoDetailRecommendUtils and ADAllVideoUtils) under Robolectric against StandInServer and
 * StandInAds. setUp resets the cached TvADEntry config, builds an activity whose screen holds a
 * container FrameLayout, and initialises AppGlobals. tearDown clears the StandInAds noFill and
 * emptyFill flags that tests set to force failed or empty loads. Results are checked through
 * merged lists, views placed in container, and UMUpLog event counters read from shared
 * preferences.
 */
package com.video.lizhi.utils.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.video.lizhi.AppGlobals;
import com.video.lizhi.R;
import com.video.lizhi.server.entry.BannerList;
import com.video.lizhi.server.entry.TVSectionList;
import com.video.lizhi.server.entry.TvADEntry;
import com.video.lizhi.utils.UMUpLog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import standin.Await;
import standin.Singletons;
import standin.StandInAds;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AppAdHelpersTest {
    private Activity activity;
    private FrameLayout container;
    /**
     * Collects close callbacks. JUnit makes a new instance per test, so it starts empty each time.
     */
    private final List<String> closes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        Singletons.reset(TvADEntry.class);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout screen = new FrameLayout(activity);
        container = new FrameLayout(activity);
        screen.addView(container);
        activity.setContentView(screen);
        AppGlobals.init(activity);
    }

    @After
    public void tearDown() {
        StandInAds.noFill = false;
        StandInAds.emptyFill = false;
    }

    private int events(String event) {
        // The counter stored under the event name, or 0 if that event was never logged.
        return activity.getSharedPreferences(UMUpLog.PREFS, Context.MODE_PRIVATE).getInt(event, 0);
    }

    /**
     * Three plain items titled s0 to s2, so an ad's position in the merged list shows where it was
     * inserted.
     */
    private static ArrayList<BannerList> shows() {
        ArrayList<BannerList> list = new ArrayList<>();
        for (String title : new String[]{"s0", "s1", "s2"}) {
            BannerList show = new BannerList();
            show.setTitle(title);
            list.add(show);
        }
        return list;
    }

    private static List<String> describe(List<BannerList> list) {
        List<String> items = new ArrayList<>();
        for (BannerList item : list) {
            items.add(item.getAdtype() == null ? item.getTitle() : item.getAdtype() + ":" + (item.getPosId() != null ? item.getPosId() : item.getJump_link()));
        }
        return items;
    }

    @Test
    public void bannerMergesEachSlotKindAtItsIndex() throws Exception {
        final List<ArrayList<BannerList>> result = new ArrayList<>();
        ADBannerUtils.ins().loadBannerAd(activity, "home", shows(), result::add);
        Await.until("banner", () -> !result.isEmpty());
        // The ads land at positions 0, 3 and 5 among s0, s1 and s2, one of each adtype 1, 2 and 3.
        assertEquals(Arrays.asList("1:5001", "s0", "s1", "2:6002", "s2", "3:https://lizhi.invalid/event"), describe(result.get(0)));
        assertNotNull(result.get(0).get(0).getAdData());
        assertEquals(1, events("adBanner_ad_request_success"));

        result.clear();
        ADBannerUtils.ins().loadBannerAd(activity, "movie", shows(), result::add);
        Await.until("fallback", () -> !result.isEmpty());
        // For "movie", the failed adtype 1 entry is replaced by its adtype 2 entry, and the
        // request failure counter rises to 1.
        assertEquals("a GDT no-fill falls back to the CSJ entry", Arrays.asList("s0", "2:6003", "s1", "s2"), describe(result.get(0)));
        assertEquals(1, events("adBanner_ad_request_faild"));

        result.clear();
        StandInAds.emptyFill = true;
        ADBannerUtils.ins().loadBannerAd(activity, "home", shows(), result::add);
        Await.until("empty fill", () -> !result.isEmpty());
        assertEquals("a GDT load with no ads falls back to the CSJ entry",
                Arrays.asList("2:6001", "s0", "s1", "2:6002", "s2", "3:https://lizhi.invalid/event"), describe(result.get(0)));

        result.clear();
        ADBannerUtils.ins().loadBannerAd(activity, "other", shows(), result::add);
        // No wait is needed here: for "other" the callback has already run with the list
        // unchanged.
        assertEquals(Arrays.asList("s0", "s1", "s2"), describe(result.get(0)));
        Field cached = TvADEntry.class.getDeclaredField("cached");
        cached.setAccessible(true);
        // Reflection swaps the private static cached config for one parsed from an empty object.
        // Later calls see no banner or column slots, which the column index check relies on.
        cached.set(null, TvADEntry.fromJson("{}"));
        result.clear();
        ADBannerUtils.ins().loadBannerAd(activity, "home", shows(), result::add);
        assertEquals(Arrays.asList("s0", "s1", "s2"), describe(result.get(0)));
        assertTrue(ADColumnUtils.ins().loadColumnAdListIndexs().isEmpty());
    }

    @Test
    public void columnRowFromEachNetworkWithFallbackAndNull() throws Exception {
        // Column slots at list indexes 3 and 8, read from the cached config that setUp reset.
        assertEquals(Arrays.asList(3, 8), ADColumnUtils.ins().loadColumnAdListIndexs());
        final List<TVSectionList> rows = new ArrayList<>();
        ADColumnUtils.ins().loadColumnAdList(activity, rows::add);
        Await.until("csj row", () -> rows.size() == 1);
        assertEquals("ad", rows.get(0).getStyle());
        assertEquals("2", rows.get(0).getAdtype());
        assertNotNull(rows.get(0).getNativeExpressAd());

        ADColumnUtils.ins().loadgdtAD(activity, TvADEntry.loadADInfo().getColumn().get(1), rows::add);
        Await.until("gdt row", () -> rows.size() == 2);
        assertEquals("1", rows.get(1).getAdtype());
        assertNotNull(rows.get(1).getUnifiedADData());

        // A one-entry adtype 2 config whose c_imgid is "csj_off". The assertion below expects it
        // to come back as an adtype 1 row.
        TvADEntry.ColumnBean csjOff = TvADEntry.fromJson("{\"column\":[{\"adtype\":\"2\",\"index\":\"1\",\"isvideo\":\"0\","
                + "\"hd\":{\"g_imgid\":\"5101\",\"c_imgid\":\"csj_off\"}}]}").getColumn().get(0);
        ADColumnUtils.ins().loadCSJColumnList(activity, csjOff, rows::add);
        Await.until("fallback row", () -> rows.size() == 3);
        assertEquals("1", rows.get(2).getAdtype());

        StandInAds.noFill = true;
        ADColumnUtils.ins().loadColumnAdList(activity, rows::add);
        Await.until("no row", () -> rows.size() == 4);
        // With noFill set, the callback still runs once, with null instead of a row.
        assertNull(rows.get(3));

        Field cached = TvADEntry.class.getDeclaredField("cached");
        cached.setAccessible(true);
        // With an empty column array, the callback runs before loadColumnAdList returns, which is
        // why the count is checked without waiting.
        cached.set(null, TvADEntry.fromJson("{\"column\":[]}"));
        ADColumnUtils.ins().loadColumnAdList(activity, rows::add);
        assertEquals("an empty column config gives no row", 5, rows.size());
        assertNull(rows.get(4));
    }

    @Test
    public void shuaCellRendersCsjWithCloseAndGdtWithItsActionButton() {
        HashMap<Integer, View> cache = new HashMap<>();
        ADShuaRecommendUtils.ins().loadRecommendCSJAd(activity, container, "0", 3, cache, false, () -> closes.add("closed"));
        Await.until("csj cell", () -> cache.containsKey(3));
        // The loaded cell adds two children to the container; the second one holds the iv_x close
        // button.
        assertEquals(2, container.getChildCount());
        container.getChildAt(1).findViewById(R.id.iv_x).performClick();
        assertEquals(Arrays.asList("closed"), closes);
        assertEquals(1, events("click_close_ad"));
        ((ViewGroup) container.getChildAt(0)).getChildAt(1).performClick();
        assertEquals("dislike empties the cell", 0, container.getChildCount());
        assertEquals(1, events("adShuaListRecommend_ad_visiable_success"));

        cache.clear();
        ADShuaRecommendUtils.ins().loadRecommendGDTAd(activity, container, "1", 4, cache, false, () -> closes.add("closed"));
        Await.until("gdt cell", () -> cache.containsKey(4));
        TextView title = container.findViewById(R.id.tv_title);
        assertEquals("优量汇广告 5202", title.getText().toString());
        Button button = container.findViewById(R.id.ad_btn);
        assertEquals("下载", button.getText().toString());
        ImageView image = container.findViewById(R.id.iv_ad);
        // The image is set asynchronously, so the test waits for a BitmapDrawable before idling
        // for the visibility event.
        Await.until("image", () -> image.getDrawable() instanceof BitmapDrawable);
        ShadowLooper.idleMainLooper();
        assertEquals(1, events("adShuaListRecommendV_ad_visiable_success"));
        button.performClick();
        // Clicking the action button opens a confirmation dialog. Its positive button must leave
        // the button showing "100%" once the looper runs.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("100%", button.getText().toString());
        assertEquals(1, events("adShuaListRecommendV_ad_click"));
    }

    @Test
    public void detailCellFallsBackToCsjAndHidesWhenBothFail() {
        HashMap<Integer, View> cache = new HashMap<>();
        ADVideoDetailRecommendUtils.ins().loadRecommendGDTAd(activity, container, "0", 1, cache, false, () -> closes.add("closed"));
        // The GDT request fails and the cell is filled from CSJ instead, logging one request
        // failure and keeping the container visible.
        Await.until("csj after gdt", () -> cache.containsKey(1));
        assertEquals(1, events("adDetailRecommend_ad_request_faild"));
        assertEquals(View.VISIBLE, container.getVisibility());

        StandInAds.noFill = true;
        ADVideoDetailRecommendUtils.ins().loadRecommendCSJAd(activity, container, "1", 2, cache, false, () -> closes.add("closed"));
        // With noFill set, both sources fail, so the container is emptied and hidden.
        Await.until("hidden", () -> container.getVisibility() == View.GONE);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void allVideoCellFallsBackToGdtWithoutCachingPositionMinusOne() {
        HashMap<Integer, View> cache = new HashMap<>();
        ADAllVideoUtils.ins().loadAllVideoCSJAd(activity, container, "0", false, -1, cache, () -> closes.add("closed"));
        Await.until("gdt after csj", () -> container.findViewById(R.id.tv_title) != null);
        assertEquals("优量汇广告 5401", ((TextView) container.findViewById(R.id.tv_title)).getText().toString());
        // The fallback view is shown, but position -1 is never put into the cache.
        assertTrue(cache.isEmpty());
        assertEquals(1, events("adAllVideo_ad_request_faild"));
    }
}
