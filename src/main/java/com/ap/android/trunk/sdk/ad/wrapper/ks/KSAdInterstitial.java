/*
 * Wraps a full-screen video ad as an interstitial. realCreate turns the ad unit JSON into a scene,
 * realLoadAd asks the SDK load manager for an ad and keeps the first one returned, and realShowAd
 * plays that ad in the given activity. Both SDK listener interfaces are built as reflection
 * proxies, and their handlers turn method names into numeric codes on the AdListener saved at
 * creation. Calls must run create, then load, then show: load needs the scene from create, and
 * show needs the ad set by the load callback. The mute flag is read only when the play config is
 * built, so setMute only takes effect if it is called before show.
 */
package com.ap.android.trunk.sdk.ad.wrapper.ks;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.base.ad.AdInterstitial;
import com.ap.android.trunk.sdk.core.base.listener.AdListener;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.RefUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public class KSAdInterstitial extends AdInterstitial {

  /**
   * Defaults to false, so the video plays without sound unless setMute(false) is called before
   * show.
   */
  private boolean soundEnabled;
  private KsScene scene;
  private AdListener listener;
  private KsFullScreenVideoAd fullScreenAd;

  @Override
  public void initPlugin() {

  }

  @Override
  protected void realCreate(Context context, String adUnitId, AdListener listener) throws Exception {
    // The listener is stored before the empty check, so it is set even when no scene is built;
    // with an empty adUnitId, scene stays null.
    this.listener = listener;

    if (TextUtils.isEmpty(adUnitId)) {
      return;
    }

    // adUnitId is a JSON string such as {"posId":"123"}; posId is read as a string and parsed to a
    // long, so a missing key or a non-numeric value throws out of realCreate.
    JSONObject jo = new JSONObject(adUnitId);
    String posId = jo.getString("posId");
    scene = new KsScene.Builder(Long.parseLong(posId)).build();
  }

  @Override
  protected void realLoadAd() throws Exception {
    // The listener interface is looked up by name and implemented with a dynamic proxy; the
    // handler switches on the invoked method name, ignores every other method and returns null.
    final Class<?> FULL_SCREEN_VIDEO_AD_LISTENER_CLASS =
      RefUtils.getClass("com.kwad.sdk.api.KsLoadManager$FullScreenVideoAdListener");
    InvocationHandler ksFullScreenVideoAdHandler =
      new InvocationHandler() {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
          final String methodName = method.getName();
          switch (methodName) {
            // Only the message in args[1] is forwarded; the error code in args[0] is dropped.
            case "onError": {
              // 广告加载失败 ，errorCode:错误码 , msg:错误消息
              listener.onCallback(10002, (String) args[1]);
              break;
            }
            case "onFullScreenVideoAdLoad": {
              List<KsFullScreenVideoAd> ads = (List<KsFullScreenVideoAd>) args[0];
              // Only the first ad of a non-empty list is kept; a null or empty list is reported as
              // 10002 with a no-fill message, the same code that onError sends.
              if (ads != null && ads.size() != 0) {
                fullScreenAd = ads.get(0);
                listener.onCallback(10000, null);
              } else {
                listener.onCallback(10002, "ad not filled");
              }
              break;
            }
          }
          return null;
        }
      };

    Object adLoadListener =
      RefUtils.newInterfaceInstance(FULL_SCREEN_VIDEO_AD_LISTENER_CLASS, ksFullScreenVideoAdHandler);
    // The load is asynchronous, so the result arrives later through the proxy handler above.
    KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, (KsLoadManager.FullScreenVideoAdListener) adLoadListener);
  }

  @Override
  protected void realShowAd(Object context) throws Exception {
    super.realShowAd(context);

    // context must be an Activity; any other type throws ClassCastException, while null passes the
    // cast and is reported with 100021.
    Activity activity = (Activity) context;
    if (activity == null) {
      listener.onCallback(100021, "KSAdInterstitial show error : activity is null");
      return;
    }

    // isAdEnable is checked so that an ad which loaded but can no longer play is reported with
    // 100021 and not shown.
    if (fullScreenAd == null || !fullScreenAd.isAdEnable()) {
      listener.onCallback(100021, "KSAdInterstitial show error : video not ready or is null");
      return;
    }

    // Orientation is taken from the application context held by APCore, not from the activity
    // passed in.
    boolean isPhoneInLandscape = CoreUtils.isPhoneInLandscape(APCore.getContext());
    KsVideoPlayConfig mVideoPlayConfig = new KsVideoPlayConfig.Builder()
        .showLandscape(isPhoneInLandscape)
        .videoSoundEnable(soundEnabled)
        .build();

    // The interaction listener is set before showFullScreenVideoAd, so events from the start of
    // playback reach this handler.
    final Class<?> FULL_SCREEN_VIDEO_AD_INTERACTION_LISTENER_CLASS = RefUtils.getClass(
      "com.kwad.sdk.api.KsFullScreenVideoAd$FullScreenVideoAdInteractionListener"
    );
    InvocationHandler ksFullScreenAdShowHandler =
      new InvocationHandler() {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
          final String methodName = method.getName();
          switch (methodName) {
            case "onAdClicked": {
              listener.onCallback(10005, null); //广告点击
              break;
            }
            case "onPageDismiss": {
              listener.onCallback(10009, null); //广告页面消失
              break;
            }
            case "onVideoPlayError": {
              // The two error arguments are joined with a dash, so code 3 with message "x" is sent
              // as "3-x".
              listener.onCallback(10008, args[0] + "-" + args[1]);  //广告视频错误
              break;
            }
            case "onVideoPlayEnd": {
              listener.onCallback(10007, null);  //广告视频播放结束
              break;
            }
            case "onVideoPlayStart": {
              listener.onCallback(10010, null);  //广告开始播放
              break;
            }
            case "onSkippedVideo": {
              listener.onCallback(10012, null);  //广告跳过播放
              break;
            }
          }
          return null;
        }
      };
    Object fullScreenAdShowListener = RefUtils.newInterfaceInstance(
      FULL_SCREEN_VIDEO_AD_INTERACTION_LISTENER_CLASS, ksFullScreenAdShowHandler);
    fullScreenAd.setFullScreenVideoAdInteractionListener(
      (KsFullScreenVideoAd.FullScreenVideoAdInteractionListener) fullScreenAdShowListener);
    fullScreenAd.showFullScreenVideoAd(activity, mVideoPlayConfig);
  }

  @Override
  public void setMute(boolean isMute) {
    // Stores the inverse flag: isMute true gives soundEnabled false.
    this.soundEnabled = !isMute;
  }

}
