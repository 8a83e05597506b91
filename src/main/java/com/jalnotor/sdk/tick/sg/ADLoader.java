/*
 * Loads one ad in three asynchronous stages. loadAD fetches the placement's pull config,
 * PullConfigCallback then fetches the SG config for the real placement, and SgConfigCallback hands
 * both to AdRequest. AdResponseHandler forwards the raw ad JSON with the placement's out data to
 * the api_7005 API to get an lp id. It parses the JSON into an AD either at once or after that
 * lookup, depending on parseAfterLpId. Results reach the caller only through ADListener's failed,
 * success and onRealPlacementID.
 */
package com.jalnotor.sdk.tick.sg;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.jalnotor.sdk.tick.sg.api.ApiRequestHandler;
import com.jalnotor.sdk.tick.sg.config.AdPlacementConfig;
import com.jalnotor.sdk.tick.sg.config.PullConfig;
import com.jalnotor.sdk.tick.sg.config.SgConfig;
import com.jalnotor.sdk.tick.sg.config.request.AdPullConfigRequest;
import com.jalnotor.sdk.tick.sg.config.request.PullConfigRequest;
import com.jalnotor.sdk.tick.sg.config.request.SgConfigRequest;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public final class ADLoader {
    private static final String TAG="ADLoader";
    private static final String AD_API_NAME="api_7005";

    /**
     * Final stage: the handler carries everything needed to parse and report the response.
     */
    static void loadWithConfig(Context context, String slotId, AdPlacementConfig placementConfig, SgConfig sgConfig,
            boolean parseAfterLpId, ADListener listener) {
        AdRequest.send(context, placementConfig, sgConfig,
                new AdResponseHandler(parseAfterLpId, context, placementConfig, listener, slotId));
    }

    private static void requestAd(Context context, String slotId, AdPlacementConfig placementConfig, SgConfig sgConfig,
            boolean parseAfterLpId, ADListener listener) {
        AdRequest.send(context, placementConfig, sgConfig,
                new AdResponseHandler(parseAfterLpId, context, placementConfig, listener, slotId));
    }

    @Keep
    public static void loadAD(Context context,final String placementID, String adRequestUrl, boolean parseAfterLpId, ADListener listener) {
        // A missing argument is reported synchronously through the listener, and nothing is
        // requested; placementID and adRequestUrl are passed back as given, which can be null.
        if (context == null || placementID == null || adRequestUrl == null) {
            listener.failed(placementID, adRequestUrl,"the vlaue of context or slotID or placementID is null");
            return;
        }
        // PullConfigCallback carries the listener, context, slot id and parse order into the later
        // stages.
        new AdPullConfigRequest(context, placementID, adRequestUrl).load(new PullConfigCallback(listener, context, placementID, parseAfterLpId));

    }

    @Keep
    public static class AD implements Serializable {
        /**
         * Shared by all AD instances and keyed by each ad's uuid, so a deserialized ad keeps its
         * uuid and can still find its lp id in the same process; nothing here removes entries.
         */
        private static final Map<String, String> lpMap = new HashMap<>();
        private AD() {
            this.uuid = UUID.randomUUID().toString();
        }

        /**
         * Requires an image and no video. For example, imglist[0] set with video_url "" is valid,
         * but a non-empty video_url fails, so parseAndNotify reports video ads as failed.
         */
        boolean isValid() {
            return ! TextUtils.isEmpty(this.imgUrl) && TextUtils.isEmpty(this.videoUrl);
        }

        protected static final AD parse(String jsonStr) {

            try {
                // A missing adInfo returns null. A missing required key throws a JSONException
                // that is caught and also yields null; the required keys are imglist, title,
                // description, curl, iurl, and the four install URLs when durl is set. optString
                // keys fall back to "".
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
                    // "link" takes precedence; with link "" and landing_url "x", lpUrl becomes
                    // "x".
                    if(!TextUtils.isEmpty(lp_url)){
                        ad.lpUrl=lp_url;
                    }else{
                        ad.lpUrl=landpage;
                    }
                    tracking.deeplinkTracking = adInfoObj.optString("dp_tracking_url");
                    // The four download and install URLs are read, and become required, only when
                    // durl is non-empty; otherwise they stay null and their track calls send
                    // nothing.
                    if (! TextUtils.isEmpty(ad.downloadUrl)) {
                        tracking.downloadStartTracking = adInfoObj.getString("inst_downstart_url");
                        tracking.downloadSuccessTracking = adInfoObj.getString("inst_downsucc_url");
                        tracking.installStartTracking = adInfoObj.getString("inst_installstart_url");
                        tracking.installSuccessTracking = adInfoObj.getString("inst_installsucc_url");
                    }
                    ad.videoUrl = adInfoObj.optString("video_url");
                    if (! TextUtils.isEmpty(ad.videoUrl)) {
                        // These stay '|'-joined strings and are split only when tracked.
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

        /**
         * Null until setLPID has stored a value for this uuid.
         */
        public String getLpID() {
            return lpMap.get(uuid);
        }

        public boolean isVideo() {
            return ! TextUtils.isEmpty(getVideoUrl());
        }

        /**
         * A null id is ignored, so an earlier stored id survives; an empty string is stored.
         */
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
             * Returns null on parse failure; otherwise it attaches the lp id and the pull config
             * that tracking parameters are built from.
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

    /**
     * Second stage: turns a loaded pull config into an SG config request.
     */
    static final class PullConfigCallback implements PullConfigRequest.PullConfigCallback {
        private void loadSgConfig(AdPlacementConfig placementConfig) {
            if (this.listener != null) {
                this.listener.onRealPlacementID(placementConfig.placementId);
            }
            new SgConfigRequest(this.context, this.slotId + placementConfig.placementId, true,
                    placementConfig).fetch(false,
                    new SgConfigCallback(this, placementConfig));
        }

        @Override
        public void onPullConfigLoaded(PullConfig config) {
            // The loaded config is cast to AdPlacementConfig, so any other PullConfig type would
            // throw here.
            AdPlacementConfig placementConfig = (AdPlacementConfig) config;
            if (this.listener != null) {
                this.listener.onRealPlacementID(placementConfig.placementId);
            }
            // Passes the slot id and the real placement id concatenated; for example, "s1" and
            // "p9" give "s1p9".
            new SgConfigRequest(this.context, this.slotId + placementConfig.placementId, true,
                    placementConfig).fetch(false,
                    new SgConfigCallback(this, placementConfig));
        }

        @Override
        public void onPullConfigFailed() {
            this.listener.failed(this.slotId, null,"no spull config found");
        }



        PullConfigCallback(ADListener adListener, Context context, String slotId, boolean parseAfterLpId) {
            this.listener = adListener;
            this.context = context;
            this.slotId = slotId;
            this.parseAfterLpId = parseAfterLpId;
        }

        final ADListener listener;
        final Context context;
        final String slotId;
        final boolean parseAfterLpId;

        /**
         * Bridges the SG config result to loadWithConfig, reading the context, slot id, listener
         * and parse order from the enclosing PullConfigCallback.
         */
        static final class SgConfigCallback implements SgConfigRequest.SgConfigCallback {
            @Override
            public void onConfigMissing() {
                this.pullConfigCallback.listener.failed(this.pullConfigCallback.slotId, null,"no sgsdk config found");
            }

            @Override
            public void onConfigLoaded(SgConfig sg) {
                ADLoader.loadWithConfig(this.pullConfigCallback.context, this.pullConfigCallback.slotId, this.placementConfig, sg, this.pullConfigCallback.parseAfterLpId,this.pullConfigCallback.listener);
            }

            final PullConfigCallback pullConfigCallback;
            private final AdPlacementConfig placementConfig;

            SgConfigCallback(PullConfigCallback pullConfigCallback, AdPlacementConfig pullConfig) {
                this.pullConfigCallback = pullConfigCallback;
                this.placementConfig = pullConfig;
            }
        }
    }

    /**
     * Callbacks overwrite adDataJson, lpId and ad as the lp id request proceeds, so which JSON is
     * parsed depends on parseAfterLpId.
     */
    static final class AdResponseHandler implements AdRequest.AdConfigCallback {
        @Override
        public void onResponse(String sgResponse) {
            this.adDataJson = sgResponse;
            // When false, the ad is parsed and reported at once with lpId still null, and the lp
            // id is attached afterwards. When true, the listener hears nothing until the lp id
            // request loads or fails.
            if (! this.parseAfterLpId) {
                this.ad = parseAndNotify(this.adDataJson, this.lpId);
            }

            ApiRequestHandler.ResponseCallback responseCallback = new ApiRequestHandler.ResponseCallback() {
                @Override
                public void onLpIdFailed() {
                    // lpId stays null here; with parseAfterLpId set, the ad is still parsed and
                    // reported, just without an lp id.
                    applyLpId();
                }

                @Override
                public void onLpIdLoaded(String adDataJson, String lpId) {
                    // The API's returned ad JSON replaces the original response, so a deferred
                    // parse uses it.
                    AdResponseHandler.this.adDataJson = adDataJson;
                    try {
                        // A missing lp_id key gives ""; malformed JSON leaves lpId as it was, and
                        // applyLpId still runs.
                        AdResponseHandler.this.lpId = new JSONObject(lpId).optString(
                                "lp_id", "");
                        LogUtils.i(TAG,
                                "lpID is: " + AdResponseHandler.this.lpId);
                    } catch (Exception ex) {
                    }
                    applyLpId();
                }

                // parses the ad now if parsing waited for the lp id, otherwise attaches the lp id to the parsed ad
                private void applyLpId() {
                    if (AdResponseHandler.this.parseAfterLpId) {
                        AdResponseHandler.this.ad = parseAndNotify(AdResponseHandler.this.adDataJson, AdResponseHandler.this.lpId);
                    } else if (AdResponseHandler.this.ad != null) {
                        AdResponseHandler.this.ad.setLPID(AdResponseHandler.this.lpId);
                    }
                }

            };
            // Sends the untouched response as ad_data together with the placement's out data.
            CoreUtils.requestAPI(this.context, AD_API_NAME, true,
                    CoreUtils.buildMap(new String[] {"ad_data", "out_data"},
                            new Object[] {sgResponse, this.placementConfig.outData}),
                    new ApiRequestHandler.ApiCallback(responseCallback));
        }

        @Override
        public void onRequestFailed() {
            this.listener.failed(this.slotId, null ,"request failed");
        }

        AdResponseHandler(boolean parseAfterLpId, Context context, AdPlacementConfig pullConfig, ADListener adListener, String slotId) {
            this.parseAfterLpId = parseAfterLpId;
            this.context = context;
            this.placementConfig = pullConfig;
            this.listener = adListener;
            this.slotId = slotId;
        }

        /**
         * Reports exactly one of failed or success per call, and returns the parsed ad even when
         * it is invalid, so applyLpId can still attach an lp id to it.
         */
        ADLoader.AD parseAndNotify(String adDataJson, String lpId) {
            ADLoader.AD ad =  ADLoader.AD.AdParser.create(adDataJson, lpId, placementConfig);
            if (ad == null || ! ad.isValid()) {

                this.listener.failed(this.slotId, null,"parse ad failed");
            } else {
                this.listener.success(this.slotId, null, ad);
            }
            return ad;
        }



        String adDataJson;
        /**
         * Null until onLpIdLoaded sets it.
         */
        String lpId ;
        ADLoader.AD ad;
        final boolean parseAfterLpId;
        final Context context;
        final AdPlacementConfig placementConfig;
        final ADListener listener;
        final String slotId;
    }
}
