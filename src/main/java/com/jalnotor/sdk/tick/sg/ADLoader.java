package com.jalnotor.sdk.tick.sg;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.jalnotor.sdk.tick.sg.config.AdPlacementConfig;
import com.jalnotor.sdk.tick.sg.config.PullConfig;
import com.jalnotor.sdk.tick.sg.config.SgConfig;
import com.jalnotor.sdk.tick.sg.config.request.AdPullConfigRequest;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public final class ADLoader {
    private static final String TAG="ADLoader";
    private static final String AD_API_NAME="api_7005";

    /**
     * Uses a new response handler per call so each load keeps its own ad data, lp id and parsed
     * ad.
     */
    static void loadWithConfig(Context context, String slotId, AdPlacementConfig placementConfig, SgConfig sgConfig,
            boolean parseAfterLpId, ADListener listener) {
        AdRequest.send(context, placementConfig, sgConfig,
                new ADLoader$AdResponseHandler(parseAfterLpId, context, placementConfig, listener, slotId));
    }

    private static void requestAd(Context context, String slotId, AdPlacementConfig placementConfig, SgConfig sgConfig,
            boolean parseAfterLpId, ADListener listener) {
        AdRequest.send(context, placementConfig, sgConfig,
                new ADLoader$AdResponseHandler(parseAfterLpId, context, placementConfig, listener, slotId));
    }

    @Keep
    public static void loadAD(Context context,final String placementID, String adRequestUrl, boolean b, ADListener listener) {
        // The listener is not null-checked here, so a null listener throws on this path.
        if (context == null || placementID == null || adRequestUrl == null) {
            listener.failed(placementID, adRequestUrl,"the vlaue of context or slotID or placementID is null");
            return;
        }
        // First fetches the pull config, then the SG config, then the ad itself; each stage
        // reports failure to the listener.
        new AdPullConfigRequest(context, placementID, adRequestUrl).load(new ADLoader$PullConfigCallback(listener, context, placementID, b));

    }

    @Keep
    public static class AD implements Serializable {
        /**
         * Shared by all AD instances and keyed by each ad's random uuid, so lp ids survive
         * serialization of the ad only within the same process.
         */
        private static final Map<String, String> lpMap = new HashMap<>();
        private AD() {
            this.uuid = UUID.randomUUID().toString();
        }

        /**
         * An ad is usable only as an image ad: it needs an image URL and must have no video URL.
         */
        boolean isValid() {
            return ! TextUtils.isEmpty(this.imgUrl) && TextUtils.isEmpty(this.videoUrl);
        }

        /**
         * Returns null when adInfo is missing or when any required field (imglist[0], title,
         * description, curl, iurl) is absent; optional fields default to empty strings.
         */
        protected static final AD parse(String jsonStr) {

            try {
                JSONObject obj = new JSONObject(jsonStr);
                JSONObject adInfoObj = obj.optJSONObject("adInfo");
                if (adInfoObj != null) {
                    AD ad = new AD();
                    ad.rawADJsonObject=obj;
                    ad.imgUrl = adInfoObj.getJSONArray("imglist").getString(0);
                    ad.title = adInfoObj.getString("title");
                    ad.description = adInfoObj.getString("description");
                    // An empty description falls back to the title.
                    if (TextUtils.isEmpty(ad.description)) {
                        ad.description = ad.title;
                    }

                    ADEventTracking tracking = new ADEventTracking();
                    ad.adEventTracking = tracking;

                    tracking.clickTracking = adInfoObj.getString("curl");
                    tracking.impressionTracking = adInfoObj.getString("iurl");
                    ad.downloadUrl = adInfoObj.optString("durl");
                    ad.deeplinkUrl = adInfoObj.optString("deep_link");
                    String landpage=adInfoObj.optString("landing_url");
                    String lp_url=adInfoObj.optString("link");
                    // "link" takes priority over "landing_url" as the landing page.
                    if(!TextUtils.isEmpty(lp_url)){
                        ad.lpUrl=lp_url;
                    }else{
                        ad.lpUrl=landpage;
                    }
                    tracking.deeplinkTracking = adInfoObj.optString("dp_tracking_url");
                    // Download and install tracking are required only when a download URL is
                    // present; a missing one then makes the whole parse fail.
                    if (! TextUtils.isEmpty(ad.downloadUrl)) {
                        tracking.downloadStartTracking = adInfoObj.getString("inst_downstart_url");
                        tracking.downloadSuccessTracking = adInfoObj.getString("inst_downsucc_url");
                        tracking.installStartTracking = adInfoObj.getString("inst_installstart_url");
                        tracking.installSuccessTracking = adInfoObj.getString("inst_installsucc_url");
                    }
                    ad.videoUrl = adInfoObj.optString("video_url");
                    if (! TextUtils.isEmpty(ad.videoUrl)) {
                        tracking.videoStartTracking = adInfoObj.optString("start_urls");
                        tracking.videoEndTracking = adInfoObj.optString("close_linear_urls");
                    }
                    return ad;
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        public String toString() {
            return "AD{" + "rawADJsonObject=" + this.rawADJsonObject + ", imgUrl='" + this.imgUrl
                    + '\'' + ", title='" + this.title + '\'' + ", description='"
                    + this.description + '\'' + ", videoUrl='" + this.videoUrl + '\''
                    + ", downloadUrl='" + this.downloadUrl + '\'' + ", lpUrl='" + this.lpUrl
                    + '\'' + ", deeplinkUrl='" + this.deeplinkUrl + '\'' + ", uuid='" + this.uuid
                    + '\'' + ", adEventTracking=" + this.adEventTracking + '}';
        }

        public ADEventTracking getAdEventTracking() {
            return adEventTracking;
        }

        public String getDeeplinkUrl() {
            return deeplinkUrl;
        }

        public JSONObject getRawADJsonObject() {
            return rawADJsonObject;
        }

        /** Not carried through serialization: JSONObject is not Serializable. */
        private transient JSONObject rawADJsonObject;

        public String getDescription() {
            return description;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLpUrl() {
            return lpUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public boolean hasDeeplink() {
            return ! TextUtils.isEmpty(deeplinkUrl);
        }

        public boolean hasDownload() {
            return ! TextUtils.isEmpty(downloadUrl);
        }

        public String getLpID() {
            return lpMap.get(uuid);
        }

        public boolean isVideo() {
            return ! TextUtils.isEmpty(getVideoUrl());
        }

        protected void setLPID(String lpid) {
            if (lpid != null) {
                lpMap.put(uuid, lpid);
            }
        }

        private ADEventTracking adEventTracking;
        private String description;
        private String deeplinkUrl;
        private String downloadUrl;
        private String imgUrl;
        private String lpUrl;
        private String title;
        private String videoUrl;
        private String uuid;

        public static final class AdParser {
            /**
             * Parses the ad, then attaches the lp id and the pull config used for the tracking URL
             * parameters; returns null on parse failure.
             */
            public static AD create(String jsonStr, String lpID, PullConfig config) {
                AD ad = AD.parse(jsonStr);
                if (ad != null) {
                    ad.setLPID(lpID);
                }
                if (ad != null && ad.getAdEventTracking() != null) {
                    ad.getAdEventTracking().pullConfig = config;
                }
                return ad;
            }


        }
    }



}
