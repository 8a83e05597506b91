/*
 * Adapts the JD splash ad SDK to the AdSplash base. realCreate parses a JSON config, prepares a
 * countdown sized to the show interval and builds a JadSplash whose listener is a reflective
 * proxy. realLoadAd loads the ad, and realShowAd lays out an ad area, an optional bottom view and
 * a visibility watcher inside the caller's ViewGroup before showing it. setActivity must run
 * before realCreate. The fields clicked, windowFocused, remainingTime, adReady and
 * skipButtonLocked are shared by the SDK callbacks, the countdown and the watcher, and together
 * they decide whether a dismissal is reported or held back.
 */
package com.ap.android.trunk.sdk.ad.wrapper.jd;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ap.android.trunk.sdk.ad.utils.CountTimer;
import com.ap.android.trunk.sdk.core.utils.RefUtils;
import com.ap.android.trunk.sdk.ad.utils.SdkMaterialUtils;
import com.ap.android.trunk.sdk.ad.utils.SplashCacheUtils;
import com.ap.android.trunk.sdk.ad.utils.ViewShowStateWatcher;
import com.ap.android.trunk.sdk.core.base.ad.AdSplash;
import com.ap.android.trunk.sdk.core.base.listener.AdListener;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.jd.ad.sdk.imp.JadListener;
import com.jd.ad.sdk.imp.splash.JadSplash;
import com.jd.ad.sdk.work.JadPlacementParams;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class JDAdSplash extends AdSplash {

    private JadSplash jadSplash;
    private Context context;
    private ViewGroup parentContainer;
    private AdListener listener;
    private String slotId;
    private ViewGroup adContainer;

    private FrameLayout bottomContainer;
    private View bottomView;
    /**
     * Set when a click callback arrives; together with windowFocused and remainingTime it decides
     * whether a later dismissal is forwarded or held back.
     */
    private boolean clicked = false;
    /**
     * Starts true and follows the watcher's focus changes, so a dismissal that comes after a click
     * while the window lacks focus can be intercepted.
     */
    private boolean windowFocused = true;
    private CountTimer countTimer;
    /**
     * Milliseconds left on the countdown, updated on each tick and reset to 0 on finish; it stays
     * 0 if the timer never starts.
     */
    private long remainingTime = 0L;
    private View skipButton;
    /**
     * True when the splash cache holds a non-empty entry for this slot at show time; exposure then
     * disables the skip button, and a click clears the cache and re-enables it.
     */
    private boolean skipButtonLocked;
    private Activity activity;
    /**
     * Set only by a successful render; exposure and dismiss callbacks are dropped until it is
     * true, and a render failure after it is reported as a repeat.
     */
    private boolean adReady = false;

    @Override
    public void initPlugin() {

    }

    /**
     * Destroys the SDK splash and nulls the reference, so a second call skips the destroy.
     */
    @Override
    public void destroyAd() {
        super.destroyAd();
        if (jadSplash != null) {
            jadSplash.destroy();
            jadSplash = null;
        }
    }

    /**
     * Reads every config key with getString/getInt/getDouble, which throw JSONException on a
     * missing key; nothing here catches it, so it leaves the method. width and height are read as
     * ints and widened to float for setSize.
     */
    @Override
    protected void realCreate(final Context container, String params, AdListener listener) throws Exception {
        this.context = container;
        this.listener = listener;
        // Requires setActivity to have been called first, because JadSplash is constructed with
        // the stored Activity rather than the passed Context.
        if (activity == null) {
            this.listener.onCallback(100022, "Current Activity is null");
            return;
        }
        JSONObject config = new JSONObject(params);
        slotId = config.getString("slotId");
        String placementId = config.getString("placementId");
        float width = config.getInt("width");
        float height = config.getInt("height");
        int showInterval = config.getInt("showInterval");
        float load_timeout = (float) config.getDouble("load_timeout");
        // The timer is only created here and starts when the watcher reports the layout shown;
        // e.g. showInterval 5 gives a 5000 ms timer, and the same 5 is passed as the SDK skip
        // time.
        startCountdown(showInterval);

        JadPlacementParams jadPlacementParams = new JadPlacementParams.Builder()
                .setPlacementId(placementId)
                .setSize(width, height)
                .setSupportDeepLink(true)
                .setTolerateTime(load_timeout)
                .setSkipTime(showInterval)
                .setSplashAdClickAreaType(JadPlacementParams.ClickAreaType.SERVER.getType()) //click area type decided by the server
                .build();

        // 通过动态代理 loadClass
        Class<?> jadListenerClass = RefUtils.getClass("com.jd.ad.sdk.imp.JadListener");
        // The listener is built as a dynamic proxy over the interface loaded through RefUtils,
        // and each callback is routed by method name. A method name not listed here leaves caseId
        // at -1 and is ignored, returning null.
        Object jadListener = RefUtils.newInterfaceInstance(jadListenerClass, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // The first switch maps the callback name to a case number and the second acts on
                // it; every path returns null.
                int caseId = -1;
                switch (method.getName()) {
                    case "onAdLoadFailed":
                        caseId = 0;
                        break;
                    case "onAdRenderSuccess":
                        caseId = 1;
                        break;
                    case "onAdRenderFailed":
                        caseId = 2;
                        break;
                    case "onAdClicked":
                        caseId = 3;
                        break;
                    case "onAdExposure":
                        caseId = 4;
                        break;
                    case "onAdDismissed":
                        caseId = 5;
                        break;
                }
                switch (caseId) {
                    case 0: // onAdLoadFailed
                        LogUtils.e("AdWrap", buildErrorMessage("load", args));
                        JDAdSplash.this.listener.onCallback(100022, "load failed.");
                        break;
                    case 1: // onAdRenderSuccess
                        JDAdSplash.this.adReady = true;
                        JDAdSplash.this.listener.onCallback(10000, null);
                        break;
                    case 2: // onAdRenderFailed
                        // A render failure that arrives after a successful render is reported with
                        // 100021 instead of the render-failure code.
                        if (JDAdSplash.this.adReady) {
                            JDAdSplash.this.listener.onCallback(100021, "repeat call back error");
                        } else {
                            LogUtils.e("AdWrap", buildErrorMessage("render", args));
                            JDAdSplash.this.listener.onCallback(10002, "render failed.");
                        }
                        break;
                    case 3: // onAdClicked
                        // After a click, dismissals are filtered. With a locked skip button, the
                        // slot's cache entry is cleared and the view that exposure disabled is
                        // enabled again.
                        clicked = true;
                        listener.onCallback(10005, null);
                        if (skipButtonLocked) {
                            SplashCacheUtils.clearCache(context, slotId);
                            enableSkipButton();
                        }
                        break;
                    case 4: // onAdExposure
                        if (!JDAdSplash.this.adReady) {
                            LogUtils.e("AdWrap", "jd ad not ready, error return exposure callback.");
                            return null;
                        }
                        listener.onCallback(100024, null);
                        // When locked, the skip button inside adContainer is looked up and
                        // disabled at exposure.
                        if (skipButtonLocked) {
                            disableSkipButton();
                        }
                        break;
                    case 5: // onAdDismissed
                        if (!JDAdSplash.this.adReady) {
                            LogUtils.e("AdWrap", "jd ad not ready, error return dismissed callback.");
                            return null;
                        }
                        // After a click, a dismissal while the countdown still has time left is
                        // ignored; e.g. clicked with remainingTime 2000 returns without reporting.
                        if (remainingTime > 0 && clicked) {
                            LogUtils.w("AdWrap", "The remaining time is greater than 0. Ignore this operation.");
                            return null;
                        }
                        // A dismissal after a click while the window lacks focus is also held
                        // back, and the watcher reports 10006 when focus returns. Without a click,
                        // the dismissal is reported at once.
                        if (clicked && !windowFocused) {
                            LogUtils.w("AdWrap", "Intercept closes the callback");
                            return null;
                        } else {
                            listener.onCallback(10006, null);
                        }
                        break;
                }
                return null;
            }
        });
        // The proxy is cast to JadListener, which only succeeds if the class loaded by name is the
        // same interface as the imported one.
        jadSplash = new JadSplash(activity, jadPlacementParams, (JadListener) jadListener);
    }

    @Override
    protected void realLoadAd() {
        // Requires realCreate to have built jadSplash; creation stops before that when no Activity
        // was set.
        jadSplash.loadAd();
    }

    @Override
    protected void realShowAd(Object item) throws Exception {
        super.realShowAd(item);
        // The lock is decided at each show from the slot's cache, before any views are built.
        skipButtonLocked = SplashCacheUtils.hasCache(context, slotId)
                && !TextUtils.isEmpty(SplashCacheUtils.getCache(slotId));

        // A previously used container is emptied before the new one is taken, so repeated shows
        // don't stack layouts in the old container.
        if (parentContainer != null) {
            parentContainer.removeAllViews();
            parentContainer = null;
        }
        parentContainer = (ViewGroup) item;
        // Building the layout is deferred to the container's message queue, so the heights below
        // are read at that later point rather than during this call.
        parentContainer.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LinearLayout parentLayout = new LinearLayout(context);
                    parentLayout.removeAllViews();
                    parentLayout.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    parentLayout.setOrientation(LinearLayout.VERTICAL);

                    adContainer = new FrameLayout(context);
                    // With a bottom view, the ad area is the container height minus the bottom
                    // view's measured height, and it must reach 75% of the screen height. E.g.
                    // with screen 2000 and container 2000, a bottom of 400 leaves 1600, which
                    // passes the 1500 limit; a bottom of 600 leaves 1400, so 100021 is reported
                    // and nothing is shown.
                    if (bottomView != null) {
                        int height = CoreUtils.getScreenHeight(context);
                        int bottomHeight = CoreUtils.getMeasuredHeight(bottomView);
                        int adHeight = parentContainer.getHeight() - bottomHeight;
                        if (adHeight < (int) (height * 0.75)) {
                            listener.onCallback(100021, "");
                            return;
                        }
                        parentLayout.addView(adContainer, new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, adHeight));
                        bottomContainer = new FrameLayout(context);
                        // The bottom strip stays hidden until showBottomAdMark makes it visible
                        // after showAd.
                        bottomContainer.setVisibility(View.GONE);
                        parentLayout.addView(bottomContainer, new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, bottomHeight));
                        bottomContainer.addView(bottomView);
                    } else {
                        parentLayout.addView(adContainer, new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        // Without a bottom view the whole container is the ad area, and its height
                        // alone must reach 75% of the screen height.
                        int height = parentContainer.getHeight();
                        int screenHeight = CoreUtils.getScreenHeight(context);
                        if (height < screenHeight * 0.75) {
                            listener.onCallback(100021, "");
                            return;
                        }
                    }
                    parentContainer.addView(parentLayout);
                    final ViewShowStateWatcher stateWatcher = new ViewShowStateWatcher(context, parentLayout);
                    stateWatcher.setViewShowStateChangeListener(new ViewShowStateWatcher.ViewShowStateListener() {
                        @Override
                        public void onWindowFocusChanged(boolean hasFocus) {
                            LogUtils.v("AdWrap", "parentLayout -> onWindowFocusChanged : " + hasFocus + " , click : " + clicked);
                            // Losing focus cancels the countdown but keeps the timer object.
                            // Regaining focus after a click reports 10006, the code that the
                            // dismiss callback withholds in that case.
                            windowFocused = hasFocus;
                            if (hasFocus) {
                                if (clicked) {
                                    listener.onCallback(10006, null);
                                }
                            } else {
                                if (countTimer != null) {
                                    countTimer.cancel();
                                }
                            }
                        }

                        @Override
                        public void onChildChanged(View child) {

                        }

                        @Override
                        public void onShow() {
                            if (countTimer != null) {
                                // This is the only place the countdown starts.
                                countTimer.start();
                            }
                        }

                        @Override
                        public void onHide() {
                            // Hiding cancels and drops the timer, so a later onShow can't start it
                            // again. It also destroys the SDK splash without clearing the field.
                            if (countTimer != null) {
                                countTimer.cancel();
                                countTimer = null;
                            }
                            if (jadSplash != null) {
                                jadSplash.destroy();
                            }
                        }
                    });
                    stateWatcher.setNeedCheckingShow(false);
                    parentLayout.addView(stateWatcher);
                    // The ad renders into adContainer, the top slot, once the watcher is attached;
                    // the ad mark and the bottom strip are handled afterwards.
                    jadSplash.showAd(adContainer);
                    showBottomAdMark();
                } catch (Throwable e) {
                    LogUtils.e("AdWrap", "realShowAd exception.", e);
                    CoreUtils.handleExceptions(e);
                }
            }
        });


    }

    @Override
    public void setActivity(Activity activity) {
        super.setActivity(activity);
        // Also kept locally, because realCreate checks this field and passes it to JadSplash.
        this.activity = activity;
    }

    @Override
    public void setBottomView(View bottomView) {
        super.setBottomView(bottomView);
        // Kept for realShowAd, which reserves room below the ad for a non-null view.
        this.bottomView = bottomView;
    }

    @Override
    public void setDeeplinkShowTips(String tips) {
        super.setDeeplinkShowTips(tips);
    }

    /**
     * Returns null when the id name is unknown or no such view is inside adContainer. It needs
     * adContainer, which exists only after realShowAd's layout has run.
     */
    private View findSkipButton() {
        View skipBtn = null;
        int btnIdentifier = CoreUtils.getIDIdentifier(context, "jad_splash_skip_btn");
        // The button id is looked up by name through CoreUtils.getIDIdentifier, and -1 means it was not
        // found.
        if (btnIdentifier != -1) {
            skipBtn = adContainer.findViewById(btnIdentifier);
        }
        return skipBtn;
    }

    private void disableSkipButton() {
        // The found view is kept in skipButton so enableSkipButton acts on the same view; if none
        // was found, enabling does nothing.
        skipButton = findSkipButton();
        if (skipButton != null) {
            skipButton.setEnabled(false);
            skipButton.setFocusableInTouchMode(false);
            skipButton.setClickable(false);
        }
    }

    private void enableSkipButton() {
        if (skipButton != null) {
            skipButton.setEnabled(true);
            skipButton.setClickable(true);
            skipButton.setFocusableInTouchMode(true);
        }
    }

    /**
     * Joins the label with every callback argument, each followed by two spaces; e.g. ("load", [3,
     * "timeout"]) gives "load failed, msg : 3  timeout  ". Null args give a fixed note instead.
     */
    private String buildErrorMessage(String method, Object[] objects) {
        StringBuilder messageBuilder = new StringBuilder();
        messageBuilder.append(method).append(" failed, msg : ");
        if (objects != null) {
            try {
                for (Object object : objects) {
                    messageBuilder.append(object).append("  ");
                }
            } catch (Exception ignored) {
            }
        } else {
            messageBuilder.append("error message not returned");
        }
        return messageBuilder.toString();
    }

    private void startCountdown(int delaySeconds) {
        // Seconds are turned into milliseconds with int arithmetic before widening, and the timer
        // ticks every 1000 ms; e.g. 3 gives 3000.
        countTimer = new CountTimer(delaySeconds * 1000, 1000L);
        countTimer.setListener(new CountTimer.CountTimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingTime = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                remainingTime = 0L;
            }
        });
    }

    private void showBottomAdMark() {
        // The bottom strip becomes visible only when both it and the bottom view exist, which
        // happens only in the bottom-view layout.
        if (bottomContainer != null && bottomView != null) {
            bottomContainer.setVisibility(View.VISIBLE);
        }
        View adMark = SdkMaterialUtils.getJDAdMarkView();
        if (adMark != null) {
            // The ad mark, when one is provided, is placed at the bottom-left of the ad area, not
            // in the bottom strip.
            adContainer.addView(adMark, SdkMaterialUtils.getSplashAdMarkPoint(new int[]{Gravity.BOTTOM, Gravity.LEFT}));
        }
    }

}
