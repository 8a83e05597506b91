package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.compliance.DownloadConfirmListener;

import java.util.List;

import standin.StandInAds;

/**
 * Stand-in: a GDT self-rendered ad, the placeholder of an app download. Bound to the app's
 * container, it reports exposure once that is on screen, clicks on the click views, and its app
 * status: a click asks the confirm listener (when set) and then "downloads" (status 4, 100%).
 */
public class NativeUnifiedADData {
    public static final int APP_STATUS_NO_INSTALLED = 0;
    public static final int APP_STATUS_DOWNLOADING = 4;
    private final String posId;
    private NativeADEventListener listener;
    private DownloadConfirmListener confirmListener;
    private int appStatus = APP_STATUS_NO_INSTALLED;
    private int progress;

    NativeUnifiedADData(String posId) {
        this.posId = posId;
    }

    public String getTitle() {
        return "优量汇广告 " + posId;
    }

    public String getDesc() {
        return "A plain GDT ad";
    }

    public String getImgUrl() {
        return StandInAds.IMAGE_URL;
    }

    public String getIconUrl() {
        return StandInAds.IMAGE_URL;
    }

    public int getECPM() {
        return StandInAds.price(posId);
    }

    /**
     * This stub gives true for every ad, while GDT says whether the ad in hand is an app download.
     */
    public boolean isAppAd() {
        return true;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public int getProgress() {
        return progress;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        confirmListener = listener;
    }

    /**
     * This stub ignores context and adLogoParams and adds no ad logo to the container, while GDT
     * places its logo with those params.
     */
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams adLogoParams, List<View> clickViews) {
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onADClicked();
                    }
                    startDownload(v.getContext());
                }
            });
        }
        StandInAds.onShown(container, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onADExposed();
                }
            }
        });
    }

    private void startDownload(Context context) {
        final Runnable download = new Runnable() {
            @Override
            public void run() {
                appStatus = APP_STATUS_DOWNLOADING;
                progress = 100;
                if (listener != null) {
                    listener.onADStatusChanged();
                }
            }
        };
        if (confirmListener != null && context instanceof android.app.Activity) {
            confirmListener.onDownloadConfirm((android.app.Activity) context, 0, StandInAds.IMAGE_URL,
                    new DownloadConfirmListener.DownloadConfirmCallBack() {
                        @Override
                        public void onConfirm() {
                            download.run();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        } else {
            download.run();
        }
    }
}
