/*
 * Tests the news list and two custom widgets under Robolectric against StandInServer. start()
 * launches MainActivity and takes the RecyclerView of the fragment in main_container. show() hosts
 * a NewsPageListFragment for one channel id in a bare FragmentActivity. Both wait for the list's
 * adapter and then call layout(), which drains the main looper and lays the list out at a fixed
 * 480x4000 so its rows exist as view holders. The tests check row text, which view fills each ad
 * row, item counts when sources give no ads, load-more paging, task clicks online and offline, and
 * widget drawing.
 */
package com.sylavex.cooperativestorelib.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aldano.library.widget.magicindicator.text.ScaleTransitionPagerTitleView;
import com.sylavex.adview.AdContainerView;
import com.sylavex.adview.GdtAdItem;
import com.sylavex.cooperativestorelib.R;
import com.sylavex.cooperativestorelib.widget.NMoveLineFrameLayout;
import com.video.lizhi.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import standin.Await;
import standin.StandInAds;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NewsAndWidgetsTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // A reset at every test keeps requests and settings from other tests out of this one,
        // since the server may already be running.
        StandInServer.reset();
    }

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(com.video.lizhi.R.id.main_container);
        assertNotNull(fragment);
        View root = fragment.getView();
        // The loading text is checked before the first page arrives. After the wait and layout it
        // must be GONE.
        assertEquals("加载中…", ((TextView) root.findViewById(R.id.tv_loading_view)).getText().toString());
        list = root.findViewById(R.id.recyclerview);
        Await.until("first page", () -> list.getAdapter() != null);
        layout();
        assertEquals(View.GONE, root.findViewById(R.id.tv_loading_view).getVisibility());
    }

    /**
     * RecyclerView only binds view holders for laid-out space. Without this exact measure and
     * layout, findViewHolderForAdapterPosition returns null and row() throws.
     */
    private void layout() {
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }

    /**
     * Valid only for positions inside the 4000-pixel laid-out area.
     */
    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void firstPageFillsItsAdRowsFromTheNextSourceWhenTheFirstFails() {
        start();
        assertEquals("第一篇文章", ((TextView) row(0)).getText().toString());
        // Ad rows are ViewGroups whose first child is the ad view. Here rows 1 and 3 both hold a
        // GdtAdItem.
        View ad = ((ViewGroup) row(1)).getChildAt(0);
        assertTrue("ks fails, gdt fills", ad instanceof GdtAdItem);
        assertTrue(((ViewGroup) row(3)).getChildAt(0) instanceof GdtAdItem);
    }

    private void show(String cid) {
        // A fresh host per call, and the list field is replaced, so each show() call reads only
        // its own channel's list.
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        NewsPageListFragment fragment = NewsPageListFragment.newInstance("", cid);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        list = fragment.getView().findViewById(R.id.recyclerview);
        Await.until(cid, () -> list.getAdapter() != null);
        layout();
    }

    @Test
    public void aPageWithoutAdConfigShowsAtOnce() {
        show("news_plain");
        assertEquals("没有广告的文章", ((TextView) row(0)).getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void aPageShowsOnceWhenItsSourcesGiveNoAds() {
        show("news_other");
        assertEquals("an unknown source is passed over", 3, list.getAdapter().getItemCount());
        show("news_pj");
        assertEquals("no advert row asks Px for nothing", 2, list.getAdapter().getItemCount());
        // A static flag that changes how StandInAds answers. It is cleared in finally so a failed
        // assertion cannot leave it set for later tests.
        StandInAds.emptyFill = true;
        try {
            show("news_empty");
            // An extra idle lets callbacks posted after the adapter appeared finish before the
            // count is read.
            ShadowLooper.idleMainLooper();
            assertEquals("two empty Px slots show the page once", 4, list.getAdapter().getItemCount());
        } finally {
            StandInAds.emptyFill = false;
        }
    }

    @Test
    public void loadMoreAppendsTheNextPageThenShowsTheEnd() {
        start();
        // Each poll lays out again so the list can bind its last rows and load the next page.
        // Seven items means positions 0 to 6, with row 6 checked below as the footer.
        Await.until("second page", () -> {
            layout();
            return list.getAdapter().getItemCount() == 7;
        });
        assertEquals("第三篇文章", ((TextView) row(4)).getText().toString());
        Await.until("csj ad", () -> {
            layout();
            ViewGroup advert = (ViewGroup) row(5);
            return advert.getChildCount() == 1 && advert.getChildAt(0) instanceof AdContainerView;
        });
        Await.until("end view", () -> {
            layout();
            ViewGroup footer = (ViewGroup) row(6);
            return footer.getChildCount() == 1 && "没有更多了".equals(((TextView) footer.getChildAt(0)).getText().toString());
        });
        // Runs the pause, resume and destroy paths after paging, which only need to finish without
        // throwing.
        controller.pause().resume();
        controller.destroy();
    }

    @Test
    public void tappingATaskOpensItsPageAndOfflineShowsTheToast() {
        start();
        row(0).performClick();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsAdWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(StandInServer.BASE + "/news/article/1", started.getStringExtra(NewsAdWebViewActivity.EXTRA_URL));
        assertEquals("阅读任务", started.getStringExtra(NewsAdWebViewActivity.EXTRA_TITLE));

        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports the active network as disconnected, so the next click takes the offline branch:
        // a toast and no started activity.
        Shadows.shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        row(2).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您当前网络异常"));
        assertEquals(null, Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void movingLightsFrameDrawsItsRingAndStepsTheDotColours() {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        NMoveLineFrameLayout frame = new NMoveLineFrameLayout(host);
        frame.setPadding(40, 40, 40, 40);
        frame.addView(new View(host));
        host.setContentView(frame, new ViewGroup.LayoutParams(400, 300));
        frame.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, 400, 300);
        // One second of looper time lets the frame's animation run before the first draw.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(bitmap));
        android.graphics.Point dot = frame.points.get(0);
        assertEquals(Color.parseColor("#fbe812"), bitmap.getPixel(dot.x, dot.y));
        assertEquals(Color.parseColor("#ff217b"), bitmap.getPixel(frame.points.get(1).x, frame.points.get(1).y));
        // (200, 10) lies inside the 40-pixel padding, outside the ring, where the glow must be
        // visible and redder than blue.
        int glow = bitmap.getPixel(200, 10);
        assertTrue("orange glow outside the ring", Color.alpha(glow) > 0 && Color.red(glow) > Color.blue(glow));

        // After another 300 ms, dot 0 shows the colour that dot 1 had, so the colours have stepped
        // along the dots.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        bitmap.eraseColor(Color.TRANSPARENT);
        frame.draw(new Canvas(bitmap));
        assertEquals(Color.parseColor("#ff217b"), bitmap.getPixel(dot.x, dot.y));
    }

    @Test
    public void pagerTitleScalesAndBlendsBetweenEnterAndLeave() {
        // The activity is only built, not set up, and serves just as a context.
        ScaleTransitionPagerTitleView title = new ScaleTransitionPagerTitleView(Robolectric.buildActivity(MainActivity.class).get());
        assertTrue(title.getPaint().isFakeBoldText());
        title.setMinScale(0.8f);
        // With min scale 0.8 and fraction 0.5 the scale is 0.8 + (1 - 0.8) * 0.5 = 0.9, and the
        // colour is halfway between gray and black. onLeave at fraction 1 gives the minimum 0.8
        // and plain gray.
        title.onEnter(1, 3, 0.5f, true);
        assertEquals(0.9f, title.getScaleX(), 0.0001f);
        assertEquals(new android.animation.ArgbEvaluator().evaluate(0.5f, Color.GRAY, Color.BLACK), title.getCurrentTextColor());
        title.onLeave(1, 3, 1f, true);
        assertEquals(0.8f, title.getScaleY(), 0.0001f);
        assertEquals(Color.GRAY, title.getCurrentTextColor());
    }
}
