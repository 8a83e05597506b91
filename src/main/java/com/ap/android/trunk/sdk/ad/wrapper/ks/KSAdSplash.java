/*
 * Shows a splash ad and decides when to report it as closed. realCreate reads posId and slotID
 * from the ad unit JSON, realLoadAd stores the loaded splash ad, and realShowAd records the
 * activity, builds the view that getView returns, and sets up an interaction proxy that forwards
 * show, click, error, skip and end events to the AdListener. Once the ad starts, activity
 * lifecycle callbacks are registered so a close can be deferred: a pause clears canClose, a click
 * sets pendingClose, and closeSplash sends 10006 only while canClose is true, otherwise it re-arms
 * the flag. With caching on, the ad view sits under a placeholder image that carries a skip
 * button.
 */
package com.ap.android.trunk.sdk.ad.wrapper.ks;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ap.android.trunk.sdk.ad.utils.SplashCacheUtils;
import com.ap.android.trunk.sdk.ad.utils.SplashSkipButton;
import com.ap.android.trunk.sdk.core.base.ad.AdSplash;
import com.ap.android.trunk.sdk.core.base.listener.AdListener;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.android.trunk.sdk.core.utils.RefUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class KSAdSplash extends AdSplash {

  private String slotId;
  private Activity activity;
  /**
   * Set by a click; on the next resume of the splash activity it forces a close even if a pause
   * had cleared canClose.
   */
  private boolean pendingClose;
  /**
   * Starts true; a pause of the splash activity clears it and closeSplash or a resume sets it
   * back, so one close attempt made after leaving the activity is skipped.
   */
  private boolean canClose = true;
  private KsScene scene;
  private AdListener listener;
  private KsSplashScreenAd splashAd;
  private Context context;
  private boolean cacheEnabled;
  private View placeholderView;
  private View adView;
  private View splashView;

  @Override
  public void initPlugin() {

  }

  /**
   * Example: a click sets pendingClose, the splash activity pauses so canClose becomes false, then
   * onAdShowEnd calls closeSplash, which only resets canClose to true; on the next resume
   * pendingClose forces canClose true and closeSplash sends 10006 and unregisters these callbacks.
   */
  private Application.ActivityLifecycleCallbacks lifecycleCallbacks =
    new Application.ActivityLifecycleCallbacks() {
      @Override
      public void onActivityCreated(Activity activity, Bundle bundle) {
      }

      @Override
      public void onActivityStarted(Activity activity) {
      }

      @Override
      public void onActivityResumed(Activity activity) {
        // Events from any activity other than the one passed to realShowAd are ignored.
        if (KSAdSplash.this.activity != activity) {
          return;
        }

        LogUtils.i("AdWrap", "ks → stack top activity resumed. " + canClose);
        if (pendingClose) {
          canClose = true;
          closeSplash();
        } else {
          if (canClose) {
            closeSplash();
          }
        }

        // After any resume of the splash activity, canClose is true again.
        canClose = true;
      }

      @Override
      public void onActivityPaused(Activity activity) {
        if (KSAdSplash.this.activity != activity) {
          return;
        }

        LogUtils.i("AdWrap", "ks → stack top activity paused. ");
        canClose = false;
      }

      @Override
      public void onActivityStopped(Activity activity) {
      }

      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
      }

      @Override
      public void onActivityDestroyed(Activity activity) {
        // Destroying the splash activity unregisters these callbacks, so they do not outlive it.
        if (KSAdSplash.this.activity == activity) {
          ((Application) context.getApplicationContext()).unregisterActivityLifecycleCallbacks(this);
        }
      }
    };

  @Override
  public View getView() {
    // If getView is called before realShowAd, activity is still null; this is reported with 100021
    // and null is returned in place of splashView.
    if (activity == null || activity.isFinishing()) {
      listener.onCallback(100021, "current activity is null or is finishing");
      return null;
    }
    return splashView;
  }

  @Override
  protected void realCreate(Context context, String adUnitId, AdListener listener) throws Exception {

    this.context = context;
    this.listener = listener;

    // posId is read with getLong and must be numeric, while slotID is read with optString, so a
    // missing slotID does not throw.
    JSONObject config = new JSONObject(adUnitId);
    long posId = config.getLong("posId");
    slotId = config.optString("slotID");
    scene = new KsScene.Builder(posId).build();
  }

  @Override
  protected void realLoadAd() throws Exception {
    final Class<?> SPLASH_SCREEN_AD_LISTENER_CLASS =
      RefUtils.getClass("com.kwad.sdk.api.KsLoadManager$SplashScreenAdListener");
    InvocationHandler ksSplashAdHandler =
      new InvocationHandler() {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
          final String methodName = method.getName();
          switch (methodName) {
            case "onSplashScreenAdLoad": {
              KsSplashScreenAd splashAd = (KsSplashScreenAd) args[0];
              if (splashAd != null) {
                // The field is set through KSAdSplash.this because the local variable of the same
                // name shadows it.
                KSAdSplash.this.splashAd = splashAd;
                listener.onCallback(10000, null);
              } else {
                LogUtils.w("AdWrap", "ks splash load filed.");
                listener.onCallback(10002, "ad not filled");
              }
              break;
            }
            case "onError": {
              LogUtils.w("AdWrap", String.format("ks splash load filed. code :%s , msg: %s ", args[0], args[1]));
              listener.onCallback(10002, (String) args[1]);
              break;
            }
          }
          return null;
        }
      };
    Object adLoadListener =
      RefUtils.newInterfaceInstance(SPLASH_SCREEN_AD_LISTENER_CLASS, ksSplashAdHandler);
    KsAdSDK.getLoadManager().loadSplashScreenAd(scene, (KsLoadManager.SplashScreenAdListener) adLoadListener);
  }

  @Override
  protected void realShowAd(Object context) throws Exception {
    super.realShowAd(context);

    // The activity is stored first so that getView and the lifecycle filters can compare against
    // it; a context that is not an Activity throws ClassCastException.
    activity = (Activity) context;

    final Class<?> SPLASH_SCREEN_AD_INTERACTION_LISTENER_CLASS = RefUtils.getClass(
      "com.kwad.sdk.api.KsSplashScreenAd$SplashScreenAdInteractionListener");
    InvocationHandler ksSplashAdInteractionHandler =
      new InvocationHandler() {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
          final String methodName = method.getName();
          switch (methodName) {
            case "onAdClicked": {
              // pendingClose makes the next resume close the splash even if a pause cleared
              // canClose; cacheEnabled is read when the event fires, after realShowAd has set it.
              pendingClose = true;
              if (cacheEnabled) {
                listener.onCallback(100051, null);
              } else {
                listener.onCallback(10005, null);
              }
              break;
            }
            case "onAdShowError": {
              // A show error unregisters the lifecycle callbacks and reports the SDK message from
              // args[1] with 100021, without going through closeSplash.
              String msg = (String) args[1];
              ((Application) KSAdSplash.this.context.getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
              listener.onCallback(100021, msg);
              break;
            }
            case "onAdShowEnd": {
              // The end of the ad and a skip both go through closeSplash, so either one is
              // deferred while canClose is false.
              closeSplash();
              break;
            }
            case "onAdShowStart": {
              LogUtils.v("AdWrap", "ks → stack top activity : " + String.valueOf(KSAdSplash.this.activity));

              Application app = (Application) KSAdSplash.this.context.getApplicationContext();
              // Callbacks are registered only once the ad actually starts. A show error, the
              // activity's destroy, or closeSplash where canClose is true unregisters them.
              app.registerActivityLifecycleCallbacks(lifecycleCallbacks);

              listener.onCallback(10001, null);
              break;
            }
            case "onSkippedAd": {
              closeSplash();
              break;
            }
          }
          return null;
        }
      };
    Object adInteractionListener =
      RefUtils.newInterfaceInstance(SPLASH_SCREEN_AD_INTERACTION_LISTENER_CLASS, ksSplashAdInteractionHandler);

    // 是否开启预加载
    cacheEnabled = SplashCacheUtils.isCacheEnabled(this.context, slotId + "");
    // cacheEnabled must be set before this call because buildSplashView picks its layout from it;
    // the proxy is passed on to the SDK view so the handler above receives its events.
    splashView = buildSplashView((KsSplashScreenAd.SplashScreenAdInteractionListener) adInteractionListener);
  }

  private View buildSplashView(KsSplashScreenAd.SplashScreenAdInteractionListener interactionListener) {
    // Without caching, the SDK view is returned directly and adView and placeholderView stay
    // unset.
    if (!cacheEnabled) {
      return splashAd.getView(context, interactionListener);
    }

    adView = splashAd.getView(context, interactionListener);
    placeholderView = new ImageView(context);

    FrameLayout view = new FrameLayout(context);
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    view.setLayoutParams(layoutParams);
    // The placeholder is added after the ad view, so it is drawn on top of it, with both filling
    // the frame.
    view.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    view.addView(placeholderView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    if (cacheEnabled && adView != null && placeholderView != null) {
      // Resource IDs are looked up by name; if either lookup gives -1 or either view is missing
      // from the ad view, the frame is returned without a skip button.
      int preloadContainerId = CoreUtils.getIDIdentifier(context, "ksad_preload_container");
      int skipViewId = CoreUtils.getIDIdentifier(context, "ksad_splash_skip_view");

      if (preloadContainerId == -1 || skipViewId == -1) {
        return view;
      }

      View preloadContainer = adView.findViewById(preloadContainerId);
      View skipView = adView.findViewById(skipViewId);

      if (preloadContainer != null && skipView != null) {

        // 调整容器的位置
        ViewGroup.LayoutParams params = preloadContainer.getLayoutParams();
        // Only margin-based layout params are changed, and the top margin is doubled, so 20
        // becomes 40.
        if (params instanceof ViewGroup.MarginLayoutParams) {
          ((ViewGroup.MarginLayoutParams) params).topMargin = ((ViewGroup.MarginLayoutParams) params).topMargin * 2;
        }

        // The skip button is attached to the placeholder and the SDK's skip view; a skip marks the
        // slot in SplashCacheUtils, and onFinish does nothing.
        new SplashSkipButton(slotId, new SplashSkipButton.SkipCallback() {
          @Override
          public void onSkip() {
            if (cacheEnabled) {
              SplashCacheUtils.markSkipped(context, slotId);
            }
          }

          @Override
          public void onFinish() {

          }
        }).attach(placeholderView, skipView);
      }
    }

    return view;
  }

  private void closeSplash() {
    LogUtils.i("AdWrap", "ks → can close : " + canClose);
    // When canClose is false, this attempt sends no 10006 and only resets the flag, so the next
    // attempt goes through.
    if (canClose) {
      Application app = (Application) context.getApplicationContext();
      // Unregistering here means later resumes can no longer trigger another close.
      app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
      listener.onCallback(10006, null);
    } else {
      canClose = true;
    }
  }
}
