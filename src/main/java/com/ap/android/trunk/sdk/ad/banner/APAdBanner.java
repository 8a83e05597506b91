/*
 * Looks up one ad unit in a raw JSON resource, and only a unit whose platform is "jd" gets a
 * JDAdBanner wrapper. The wrapper reports events as numeric codes, which the callback maps onto
 * the state listener; on load, the rendered view goes into the container. Each load destroys and
 * replaces the previous wrapper. A positive refresh interval schedules the next load on the main
 * thread after each successful load. destroy stops the timer, releases the wrapper and empties the
 * container.
 */
package com.ap.android.trunk.sdk.ad.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ap.android.trunk.sdk.ad.utils.AdUtils;
import com.ap.android.trunk.sdk.ad.wrapper.jd.JDAdBanner;
import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.base.ad.AdBanner;
import com.ap.android.trunk.sdk.core.base.listener.AdListener;
import com.ap.android.trunk.sdk.core.utils.ActivityHandler;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * Loads an ad unit's banner from the platform its config names (res/raw/ap_ad_units.json) into
 * the container, and loads it again on the refresh timer.
 */
public class APAdBanner {
    private final String adUnitId;
    private final ViewGroup container;
    private final BannerStateListener listener;
    /**
     * Uses the main looper, so refresh loads run on the UI thread whichever thread posts them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            load();
        }
    };
    /**
     * Holds the current wrapper; callbacks compare themselves against it so that those from older
     * wrappers are ignored.
     */
    private AdBanner wrapper;
    private String deeplinkTip;
    private int refreshSeconds;

    public interface BannerStateListener {
        void onLoaded();

        void onShown();

        void onClicked();

        void onFailed(int code, String msg);
    }

    public APAdBanner(String adUnitId, APAdBannerSize size, ViewGroup container, BannerStateListener listener) {
        this.adUnitId = adUnitId;
        this.container = container;
        this.listener = listener;
        // A null size leaves the container's minimum size untouched. Otherwise dp is converted to
        // px, so 320x50 at density 2 gives 640x100.
        if (size != null) {
            setSize(AdUtils.dpToPx(container.getContext(), size.width), AdUtils.dpToPx(container.getContext(), size.height));
        }
    }

    /**
     * The banner's size in px, as the container takes it.
     */
    public void setSize(int width, int height) {
        container.setMinimumWidth(width);
        container.setMinimumHeight(height);
    }

    public void setDeeplinkTipWithTitle(String title) {
        deeplinkTip = title;
    }

    public void setRefreshTimer(int seconds) {
        refreshSeconds = seconds;
    }

    public void load() {
        // Cancels any pending refresh, so a manual load does not leave an earlier timer running
        // beside the one this load may post.
        handler.removeCallbacks(refresh);
        JSONObject unit = unitConfig(APCore.getContext(), adUnitId);
        // A missing config or any platform other than "jd" fails with 10002 before the old wrapper
        // is touched. The shown banner stays, but refreshing stops because the timer was already
        // cancelled.
        if (unit == null || !"jd".equals(unit.optString("platform"))) {
            listener.onFailed(10002, "no banner for ad unit " + adUnitId);
            return;
        }
        if (wrapper != null) {
            wrapper.destroyAd();
        }
        final AdBanner banner = new JDAdBanner();
        wrapper = banner;
        banner.setActivity(ActivityHandler.getActivity());
        banner.setDeeplinkShowTips(deeplinkTip);
        banner.create(APCore.getContext(), unit.toString(), new AdListener() {
            @Override
            public void onCallback(int code, String msg) {
                // Drops late callbacks from a replaced wrapper. After destroy, wrapper is null, so
                // every older callback is ignored.
                if (banner != wrapper) {
                    return;
                }
                switch (code) {
                    // 10004 means loaded: the new view replaces whatever the container held. Only
                    // this case reschedules, so a failed load ends the refresh cycle.
                    case 10004:
                        listener.onLoaded();
                        View view = banner.getView();
                        container.removeAllViews();
                        container.addView(view);
                        if (refreshSeconds > 0) {
                            // Seconds become milliseconds as a long, so 30 gives 30000 ms.
                            handler.postDelayed(refresh, refreshSeconds * 1000L);
                        }
                        break;
                    case 100024:
                        listener.onShown();
                        break;
                    case 10005:
                        listener.onClicked();
                        break;
                    case 10002:
                    case 100022:
                        listener.onFailed(code, msg);
                        break;
                    default:
                }
            }
        });
        // create runs first so the wrapper has its config and listener before loading; Ad catches
        // throws from either call.
        banner.loadAd();
    }

    public void destroy() {
        handler.removeCallbacks(refresh);
        if (wrapper != null) {
            wrapper.destroyAd();
            wrapper = null;
        }
        container.removeAllViews();
    }

    /**
     * The ad unit's entry of the config: its platform and slotId.
     */
    private static JSONObject unitConfig(Context context, String adUnitId) {
        // getIdentifier returns 0 when the app has no raw resource of that name.
        int id = context.getResources().getIdentifier("ap_ad_units", "raw", context.getPackageName());
        if (id == 0) {
            return null;
        }
        try (InputStream in = context.getResources().openRawResource(id); Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \\A delimiter makes next() return the whole stream as one token. A missing unit
            // key gives null. An empty file or malformed JSON throws, which is caught and logged
            // below.
            return new JSONObject(scanner.useDelimiter("\\A").next()).optJSONObject(adUnitId);
        } catch (Exception e) {
            CoreUtils.handleExceptions(e);
            return null;
        }
    }
}
