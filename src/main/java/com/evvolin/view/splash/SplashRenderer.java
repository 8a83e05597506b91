/*
 * Builds a full-screen splash view, adds it on top of the activity's content and adds one to
 * cr_times_used in the SDK preferences. The view fetches the first image in the background and
 * counts down once a second on a main-thread handler. It reports exposure once after it is
 * attached, and a tap on the image reports tracking and the click before the ad's click action
 * runs. When the count reaches zero, or the skip label is tapped, the view removes itself and
 * tells the listener. moveInto can re-parent it into the app's own container meanwhile.
 */
package com.evvolin.view.splash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvolin.bean.AdConstant;
import com.evvolin.network.CallBackUtil;
import com.evvolin.network.EventParams;
import com.evvolin.network.StatusReporter;
import com.evvolin.pb.api.Ad;
import com.evvolin.util.AndroidUtils;
import com.evvolin.util.USharePreUtil;

import java.util.HashMap;

/**
 * Shows a splash ad over the activity's content: its image, a countdown and (when asked) a skip
 * button. It reports exposure and clicks, and counts the show against the strategy's CR.
 */
public class SplashRenderer {
    /**
     * How long the splash stays, in seconds.
     */
    static final int SHOW_SECONDS = 5;
    /**
     * Only the latest splash from show; another show replaces this reference but leaves the
     * earlier view on screen.
     */
    private SplashView splashView;

    public void show(Activity activity, String placementId, Ad ad, String requestId, int cr,
                     UbixSplashActionListener listener, boolean showSkip) {
        // The countdown is posted in the constructor, so it runs from the moment show is called.
        splashView = new SplashView(activity, placementId, ad, requestId, listener, showSkip);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Read, add one and write back: 0 becomes 1 on the first show, 1 becomes 2 on the next; it
        // counts even if the image never loads.
        int used = USharePreUtil.getInt(activity, AdConstant.cr_times_used) + 1;
        USharePreUtil.putInt(activity, AdConstant.cr_times_used, used);
    }

    public SplashView getSplashAd() {
        return splashView;
    }

    /**
     * Moves the splash just shown over the activity's content into the given container.
     */
    public static void moveInto(Activity activity, ViewGroup container) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Only the topmost child is checked, so this works only before anything else is added
        // above the splash; with no children getChildAt(-1) gives null and nothing moves.
        View view = content.getChildAt(content.getChildCount() - 1);
        // Comparing with content avoids removing the view and re-adding it to the same parent.
        if (view instanceof SplashView && content != container) {
            content.removeView(view);
            // Countdown and listener carry on; later onDestroy removes the view from this new
            // container.
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * The splash itself; onDestroy takes it off the screen and stops its countdown.
     */
    public static class SplashView extends FrameLayout {
        /**
         * Bound to the main looper so ticks and removal run on the UI thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final UbixSplashActionListener listener;
        private final TextView countdown;
        private final boolean showSkip;
        private int secondsLeft = SHOW_SECONDS;
        private boolean exposed;

        SplashView(final Activity activity, final String placementId, final Ad ad, final String requestId,
                   final UbixSplashActionListener listener, boolean showSkip) {
            super(activity);
            this.listener = listener;
            this.showSkip = showSkip;
            setBackgroundColor(Color.WHITE);
            final ImageView image = new ImageView(activity);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Without images the splash is a white screen with only the countdown.
            if (ad.getCreative().getImageCount() > 0) {
                CallBackUtil.get(ad.getCreative().getImage(0).getUrl(), new CallBackUtil.CallBackDefault() {
                    @Override
                    public void onResponse(byte[] body) {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(body, 0, body.length);
                        // Undecodable bytes give a null bitmap, which leaves the image empty; load
                        // failures are ignored and the countdown runs on.
                        image.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
            }
            countdown = new TextView(activity);
            countdown.setTextColor(Color.WHITE);
            countdown.setBackgroundColor(0x99000000);
            countdown.setPadding(24, 8, 24, 8);
            addView(countdown, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
            // Shows the full count before the first tick, e.g. "5", or "跳过 5" when skip is shown.
            showCountdown();
            if (showSkip) {
                // Only with showSkip is the label tappable; onDestroy cancels the pending tick
                // first, so no onAdDismiss follows a skip.
                countdown.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDestroy();
                        if (listener != null) {
                            listener.onAdSkip();
                        }
                    }
                });
            }
            // Clicks are taken on the full-size image; the countdown label sits above it.
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the feed view, no click area macro is sent.
                    HashMap<String, String> macros = new HashMap<>();
                    macros.put("__WIDTH__", getWidth() + "");
                    macros.put("__HEIGHT__", getHeight() + "");
                    StatusReporter.getInstance(activity).reportTracking(ad.getCreative(), macros, 201);
                    StatusReporter.getInstance(activity).report("click_ssp_ad_click",
                            EventParams.clickParams(placementId, "1", getWidth() + "x" + getHeight(), requestId));
                    AndroidUtils.adClickAction(ad.getCreative(), "1", placementId, activity, requestId);
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }
            });
            // The posted runnable runs after the view is attached; the parent check skips exposure
            // if the splash was removed by then.
            post(new Runnable() {
                @Override
                public void run() {
                    if (exposed || getParent() == null) {
                        return;
                    }
                    exposed = true;
                    if (listener != null) {
                        listener.onAdExposure();
                    }
                    StatusReporter.getInstance(activity).reportTracking(ad.getCreative(), new HashMap<String, String>(), 101);
                    StatusReporter.getInstance(activity).report("show_ssp_ad",
                            EventParams.showParams(placementId, "1", getWidth() + "x" + getHeight(), requestId));
                }
            });
            // With SHOW_SECONDS 5: "5" now, then 4, 3, 2, 1 at one-second ticks, and the fifth
            // tick reaches 0 and closes the splash about 5 seconds after construction.
            handler.postDelayed(tick, 1000);
        }

        /**
         * Instance fields are set before the constructor body runs, so tick already exists when
         * the constructor posts it.
         */
        private final Runnable tick = new Runnable() {
            @Override
            public void run() {
                secondsLeft--;
                if (secondsLeft > 0) {
                    showCountdown();
                    handler.postDelayed(this, 1000);
                    return;
                }
                // The view is removed before onAdDismiss, so the listener sees it gone.
                onDestroy();
                if (listener != null) {
                    listener.onAdDismiss();
                }
            }
        };

        private void showCountdown() {
            countdown.setText(showSkip ? "跳过 " + secondsLeft : String.valueOf(secondsLeft));
        }

        /**
         * Calling it again has no further effect: the tick is already cancelled and the parent is
         * null. It tells no listener itself.
         */
        public void onDestroy() {
            handler.removeCallbacks(tick);
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
        }
    }
}
