package com.kwad.sdk.api;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import standin.StandInAds;

/**
 * Stand-in: a Kuaishou native (feed) ad, the placeholder image ad of an app download. Its views
 * report show, click and the download dialog as the SDK does.
 */
public class KsNativeAd {
    static final int COLOR = 0xFFFF5000;
    private final long posId;
    private VideoPlayListener videoPlayListener;

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        boolean handleDownloadDialog(DialogInterface.OnClickListener startDownload);
    }

    public interface VideoPlayListener {
        void onVideoPlayStart();

        void onVideoPlayComplete();

        void onVideoPlayError(int what, int extra);
    }

    KsNativeAd(long posId) {
        this.posId = posId;
    }

    /**
     * 1 video, 2 one image, 3 several images.
     */
    public int getMaterialType() {
        // Always 2 in this stub; the SDK gives each ad's own material type.
        return 2;
    }

    public String getAppName() {
        return "快手广告 " + posId;
    }

    public String getCorporationName() {
        return "Placeholder Co.";
    }

    public String getPermissionInfo() {
        return "none";
    }

    public String getAppPrivacyUrl() {
        return StandInAds.IMAGE_URL;
    }

    public String getAppVersion() {
        return "1.0";
    }

    public long getAppPackageSize() {
        return 64 * 1024;
    }

    public List<KsImage> getImageList() {
        return Collections.singletonList(new KsImage(StandInAds.IMAGE_URL));
    }

    public String getAdDescription() {
        return "A plain Kuaishou ad";
    }

    public String getActionDescription() {
        return "立即下载";
    }

    public String getAppIconUrl() {
        return StandInAds.IMAGE_URL;
    }

    public int getVideoDuration() {
        return 0;
    }

    public View getVideoView(Context context, KsAdVideoPlayConfig config) {
        return StandInAds.view(context, getAppName(), COLOR);
    }

    public void setVideoPlayListener(VideoPlayListener listener) {
        videoPlayListener = listener;
    }

    /**
     * Shown once the container is on screen; a click on a click view asks the app's download
     * dialog first.
     */
    public void registerViewForInteraction(final ViewGroup container, List<View> clickViews, final AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(v, KsNativeAd.this);
                    // The start-download callback passed here does nothing in this stub; in the
                    // SDK it starts the download.
                    listener.handleDownloadDialog(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                }
            });
        }
        StandInAds.onShown(container, new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(KsNativeAd.this);
            }
        });
    }
}
