/*
 * Adapts a native ad from the SDK to the AdNative interface. realCreate builds a one-ad scene from
 * the posId in the ad unit JSON, realLoadAd keeps the first returned ad and fills an AdAppInfo
 * from it, the getters read fields from that stored ad, and realBindAdToView attaches click, show,
 * download-dialog and video listeners to the caller's views. Each SDK listener is a reflection
 * proxy whose handler switches on the method name and forwards numeric codes to the AdListener
 * saved at creation. The getters and the binding dereference nativeAd, so they rely on a
 * successful load having run first.
 */
package com.ap.android.trunk.sdk.ad.wrapper.ks;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ap.android.trunk.sdk.ad.AdAppInfo;
import com.ap.android.trunk.sdk.ad.widget.AppDownloadDialog;
import com.ap.android.trunk.sdk.core.base.ad.AdNative;
import com.ap.android.trunk.sdk.core.base.listener.AdListener;
import com.ap.android.trunk.sdk.core.utils.ActivityHandler;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.android.trunk.sdk.core.utils.RefUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class KSAdNative extends AdNative {

  /**
   * Passed as is to videoSoundEnable when the video view is built; it is set through realSetMute.
   */
  private boolean videoMuted;
  private Context context;
  private KsScene scene;
  private KsNativeAd nativeAd;
  private AdAppInfo appInfo;
  private AdListener listener;

  @Override
  public void initPlugin() {

  }

  @Override
  protected void realCreate(Context context, String adUnitId, AdListener listener) throws Exception {
    this.listener = listener;
    this.context = context;

    if (TextUtils.isEmpty(adUnitId)) {
      return;
    }

    JSONObject jo = new JSONObject(adUnitId);
    String posId = jo.getString("posId");
    // adNum(1) asks for one ad per request, which matches the handler keeping only the first list
    // element.
    scene = new KsScene.Builder(Long.parseLong(posId)).adNum(1).build();
  }

  @Override
  protected void realLoadAd() throws Exception {
    final Class<?> NATIVE_AD_LISTENER_CLASS =
      RefUtils.getClass("com.kwad.sdk.api.KsLoadManager$NativeAdListener");
    InvocationHandler ksNativeAdHandler =
      new InvocationHandler() {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
          final String methodName = method.getName();
          switch (methodName) {
            case "onNativeAdLoad": {
              List<KsNativeAd> ads = (List<KsNativeAd>) args[0];
              // A null or empty list and an ad whose material type is neither 2 nor 3 both get
              // 10002 with a no-fill message; in the second case nativeAd still holds that
              // rejected ad.
              if (ads == null || ads.size() == 0) {
                listener.onCallback(10002, "ad not filled");
              } else {
                nativeAd = ads.get(0);

                if (nativeAd.getMaterialType() != 2
                    && nativeAd.getMaterialType() != 3) {
                  listener.onCallback(10002, "ad not filled");
                  // Leaving the switch here skips building appInfo and sending 10000.
                  break;
                }

                // 获取应用信息
                appInfo = new AdAppInfo();
                // These app details are what the download dialog shows when handleDownloadDialog
                // fires in realBindAdToView.
                appInfo.setAppName(nativeAd.getAppName());
                appInfo.setCorporationName(nativeAd.getCorporationName());
                appInfo.setPermissionInfo(nativeAd.getPermissionInfo());
                appInfo.setPrivacyUrl(nativeAd.getAppPrivacyUrl());
                appInfo.setAppVersion(nativeAd.getAppVersion());
                appInfo.setPackageSize(nativeAd.getAppPackageSize());
                listener.onCallback(10000, null);
              }
              break;
            }
            case "onError": {
              // The code in args[0] is only logged; the listener receives just the message in
              // args[1].
              LogUtils.e("KSAdSDK", String.format("广告加载失败回调，code ：%s , msg : %s", args[0], args[1]));
              listener.onCallback(10002, (String) args[1]);
              break;
            }
          }
          return null;
        }
      };

    Object adLoadListener =
      RefUtils.newInterfaceInstance(NATIVE_AD_LISTENER_CLASS, ksNativeAdHandler);
    KsAdSDK.getLoadManager().loadNativeAd(scene, (KsLoadManager.NativeAdListener) adLoadListener);
  }

  @Override
  protected String realGetTitle() throws Exception {
    // The title is the advertised app name, not a separate headline.
    return nativeAd.getAppName();
  }

  @Override
  protected String realGetImageUrl() throws Exception {
    // Type 1 gives null, and so does any type not listed; types 2 and 3 return the first image's
    // URL, which requires a non-empty image list.
    final int materialType = nativeAd.getMaterialType();
    switch (materialType) {
      case 1:
        break;
      case 2:
      case 3: {
        KsImage ksImage = nativeAd.getImageList().get(0);
        return ksImage.getImageUrl();
      }
    }
    return null;
  }

  @Override
  protected String realGetDesc() throws Exception {
    return nativeAd.getAdDescription();
  }

  @Override
  protected String realGetActionText() throws Exception {
    return nativeAd.getActionDescription();
  }

  @Override
  protected String realGetIconUrl() throws Exception {
    return nativeAd.getAppIconUrl();
  }

  @Override
  protected View realGetExposureView(Map<String, Object> mediaViewMap) throws Exception {
    // No exposure view is supplied; null is returned whatever map is passed in.
    return null;
  }

  @Override
  protected double realGetVideoLength() throws Exception {
    return nativeAd.getVideoDuration();
  }

  @Override
  protected int[] realGetVideoSize() throws Exception {
    // Returns an empty array rather than a width and height pair, so callers get no size.
    return new int[0];
  }

  @Override
  protected View realGetVideoView() throws Exception {
    // A new config is built on every call from the current mute flag, with dataFlowAutoStart on;
    // the view uses the context stored in realCreate.
    KsAdVideoPlayConfig videoPlayConfig = new KsAdVideoPlayConfig.Builder()
      .videoSoundEnable(videoMuted)
      .dataFlowAutoStart(true)
      .build();

    return nativeAd.getVideoView(context, videoPlayConfig);
  }

  @Override
  protected void realVideoPause() throws Exception {

  }

  @Override
  protected void realVideoResume() throws Exception {

  }

  @Override
  protected void realSetMute(boolean sound) throws Exception {
    this.videoMuted = sound;
  }

  @Override
  protected boolean realCheckIsVideoADType() throws Exception {
    // Only material type 1 counts as video, while realLoadAd reports types other than 2 and 3 as
    // not filled.
    return nativeAd.getMaterialType() == 1;
  }

  @Override
  protected void realBindAdToView(ViewGroup container, List<View> clickableViews) throws Exception {
    // The superclass step runs first; after that the ad is registered on the container with the
    // given clickable views.
    super.realBindAdToView(container, clickableViews);

    final Class<?> AD_INTERACTION_LISTENER_CLASS =
      RefUtils.getClass("com.kwad.sdk.api.KsNativeAd$AdInteractionListener");
    InvocationHandler ksAdInteractionListenerHandler =
      new InvocationHandler() {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
          final String methodName = method.getName();
          switch (methodName) {
            case "onAdShow": {
              // 10001 is sent only when an ad is stored.
              if (nativeAd == null) {
                break;
              }
              listener.onCallback(10001, null);
              break;
            }
            case "onAdClicked": {
              // The clicked ad is the second argument; if it is null, nothing is sent.
              KsNativeAd ad = (KsNativeAd) args[1];
              if (ad == null) {
                break;
              }
              listener.onCallback(10005, null);
              break;
            }
            case "handleDownloadDialog": {
              // This is the only branch that returns a value (true); the SDK's click listener is
              // passed to AppDownloadDialog together with appInfo from the load step and the
              // activity from ActivityHandler.
              DialogInterface.OnClickListener onClickListener = (DialogInterface.OnClickListener) args[0];
              AppDownloadDialog.show(ActivityHandler.getActivity(), appInfo, onClickListener);
              return true;
            }
          }
          return null;
        }
      };
    Object adInteractionListener =
      RefUtils.newInterfaceInstance(AD_INTERACTION_LISTENER_CLASS, ksAdInteractionListenerHandler);
    nativeAd.registerViewForInteraction(
      container,
      clickableViews,
      (KsNativeAd.AdInteractionListener) adInteractionListener);


    // A second proxy forwards playback events: start as 10010, complete as 10007, and errors as
    // 10008 with code and message joined, so 5 and "decode" become "5-decode".
    final Class<?> VIDEO_PLAY_LISTENER_CLASS =
      RefUtils.getClass("com.kwad.sdk.api.KsNativeAd$VideoPlayListener");
    InvocationHandler ksVideoPlayListenerHandler =
      new InvocationHandler() {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
          final String methodName = method.getName();
          switch (methodName) {
            case "onVideoPlayStart": {
              listener.onCallback(10010, null);
              break;
            }
            case "onVideoPlayComplete": {
              listener.onCallback(10007, null);
              break;
            }
            case "onVideoPlayError": {
              listener.onCallback(10008, args[0] + "-" +args[1]);
              break;
            }
          }

          return null;
        }
      };
    Object videoPlayListener =
      RefUtils.newInterfaceInstance(VIDEO_PLAY_LISTENER_CLASS, ksVideoPlayListenerHandler);
    nativeAd.setVideoPlayListener((KsNativeAd.VideoPlayListener) videoPlayListener);
  }
}
