/*
 * Holds one ad's tracking URLs and sends each at most once. Every track method passes its field to
 * doTrack and then nulls it, so a repeated call reaches doTrack with a null URL and sends nothing.
 * doTrack issues a Volley GET with parameters built from pullConfig, and it sends the next URL
 * only from the previous request's after callback. The video start and end fields hold several
 * URLs joined by '|', which are split before sending.
 */
package com.jalnotor.sdk.tick.sg;

import androidx.annotation.Keep;

import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.android.trunk.sdk.core.utils.volley.VolleyListener;
import com.jalnotor.sdk.tick.sg.config.PullConfig;

import java.io.Serializable;

@Keep
public final class ADEventTracking implements Serializable {
    public void trackDownloadStart() {
        doTrack(this.downloadStartTracking);
        this.downloadStartTracking = null;
    }

    public void trackDownloadSuccess() {
        doTrack(this.downloadSuccessTracking);
        this.downloadSuccessTracking = null;
    }

    public void trackInstallStart() {
        doTrack(this.installStartTracking);
        this.installStartTracking = null;
    }

    public void trackInstallSuccess() {
        doTrack(this.installSuccessTracking);
        this.installSuccessTracking = null;
    }

    public void trackClick(boolean useDeeplink) {
        doTrack(this.clickTracking);
        this.clickTracking = null;
        // Without the deeplink flag the deeplink URL stays pending, so a later call with true can
        // still send it.
        if (useDeeplink) {
            doTrack(this.deeplinkTracking);
            this.deeplinkTracking = null;
        }
    }

    public void trackImpression() {
        doTrack(this.impressionTracking);
        this.impressionTracking = null;
    }

    public void trackVideoStart() {
        if (this.videoStartTracking == null) {
            return;
        }
        // The '|' is escaped because split takes a regex; "a|b" becomes ["a","b"], which are sent
        // a first, then b.
        doTrack(this.videoStartTracking.split("\\|"));
        this.videoStartTracking = null;
    }

    public void trackVideoEnd() {
        if (this.videoEndTracking == null) {
            return;
        }
        doTrack(this.videoEndTracking.split("\\|"));
        this.videoEndTracking = null;
    }

    /**
     * Sends urls[0] with extra parameters, then recurses on the rest, so the requests go strictly
     * in order. A null or empty array, or a cleared (null) url, sends nothing.
     */
    private void doTrack(final String... urls) {
        if (urls != null && urls.length != 0 && urls[0] != null) {
            // Parameters are rebuilt for each URL from the app context and pullConfig, which is
            // null after deserialization.
            CoreUtils.volleyGetUrl(APCore.getContext(), TrackingUrlHelper.appendParams(urls[0], TrackingUrlHelper.buildParams(APCore.getContext(), null, this.pullConfig)), new VolleyListener() {
                @Override
                public void before() {
                }

                @Override
                public void after() {
                    LogUtils.i(ADEventTracking.TAG, "track: " + urls[0]);
                    // the remaining urls are tracked one after another
                    if (urls.length > 1) {
                        // Drops the URL just sent; for example, [a,b,c] becomes [b,c]. The chain
                        // advances only from after(); error, cancel and success do nothing.
                        String[] newUrls = new String[(urls.length - 1)];
                        for (int i = 1; i < urls.length; i++) {
                            newUrls[i - 1] = urls[i];
                        }
                        ADEventTracking.this.doTrack(newUrls);
                    }
                }

                @Override
                public void error(String errMsg) {
                }

                @Override
                public void cancel() {
                }

                @Override
                public void success(Object obj) {
                }
            });
        }
    }

    String clickTracking;
    String deeplinkTracking;
    String downloadStartTracking;
    String downloadSuccessTracking;
    String impressionTracking;
    String installStartTracking;
    String installSuccessTracking;
    /** Not carried through serialization: its params are JSON; a deserialized ad tracks without them. */
    transient PullConfig pullConfig;
    String videoEndTracking;
    String videoStartTracking;
    private static final String TAG = "ADEventTracking";
}
