/*
 * A frame view that renders the first ad of a bid response as an image with its title and source
 * beneath, plus a close mark in the top-end corner. setFeedValue fills in the texts and fetches
 * the image through CallBackUtil, then passes the outcome to the image listener. The first
 * non-zero size reports exposure. A tap on the frame reports the click and runs the ad's click
 * action, and the close mark reports a close and forwards a dismiss. Listeners should be set
 * before setFeedValue and layout, because each result only reaches the listener present at that
 * moment.
 */
package com.evvolin.view.feed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvolin.AdParams;
import com.evvolin.bean.AdConstant;
import com.evvolin.network.CallBackUtil;
import com.evvolin.network.EventParams;
import com.evvolin.network.StatusReporter;
import com.evvolin.pb.api.Ad;
import com.evvolin.pb.api.BidResponse;
import com.evvolin.util.AndroidUtils;
import com.solnotec.network.UniteLoadCallbackListener;

import java.util.HashMap;

/**
 * The template feed ad as rendered by the SDK: image, title, source and a close mark. It reports
 * its own exposure, clicks and close.
 */
public class FeedAdView extends FrameLayout {
    private final Activity activity;
    private final AdParams params;
    private final ImageView imageView;
    private final TextView titleView;
    private final TextView sourceView;
    private UniteLoadCallbackListener imgLoadListener;
    private UbixFeedActionListener feedActionListener;
    /**
     * Null until setFeedValue finds an ad with an image; clicks and exposure do nothing while it
     * is null.
     */
    private Ad ad;
    /**
     * Set once exposure is reported, so later size changes do not report it again.
     */
    private boolean exposed;

    public FeedAdView(Activity activity, AdParams params) {
        super(activity);
        this.activity = activity;
        this.params = params;
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setAdjustViewBounds(true);
        titleView = new TextView(activity);
        titleView.setTextColor(Color.BLACK);
        sourceView = new TextView(activity);
        sourceView.setTextColor(Color.GRAY);
        column.addView(imageView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        column.addView(titleView);
        column.addView(sourceView);
        addView(column);
        // Added after the column so the close mark draws on top of the image.
        TextView close = new TextView(activity);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0x88000000);
        close.setPadding(16, 0, 16, 0);
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing reports an interaction with action "close" and the current size, then
                // only tells the listener; the view does not remove itself.
                StatusReporter.getInstance(activity).report("click_ssp_ad_interaction",
                        EventParams.actionParams(params.placementId, "2", size(), "close", params.requestId));
                if (feedActionListener != null) {
                    feedActionListener.onAdDismiss();
                }
            }
        });
        // A tap anywhere except on the close mark, which has its own listener, counts as an ad
        // click.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClick();
            }
        });
    }

    public void setImgLoadListener(UniteLoadCallbackListener listener) {
        this.imgLoadListener = listener;
    }

    public void setFeedActionListener(UbixFeedActionListener listener) {
        this.feedActionListener = listener;
    }

    /**
     * Renders the first ad of the response; the image listener hears whether its image loaded.
     */
    public void setFeedValue(BidResponse response) {
        // An empty response or a first ad without images is reported to the image listener as no
        // ad; any earlier ad stays in place.
        if (response.getAdsCount() == 0 || response.getAds(0).getCreative().getImageCount() == 0) {
            imageResult(AdConstant.ErrorCode.noAd, AdConstant.ErrorMsg.noADMsg);
            return;
        }
        ad = response.getAds(0);
        Ad.MaterialMeta meta = ad.getCreative();
        titleView.setText(meta.getTitle());
        sourceView.setText(meta.getSource());
        // The texts are set before the image arrives, so they can show while the image view is
        // still empty.
        CallBackUtil.get(meta.getImage(0).getUrl(), new CallBackUtil.CallBackDefault() {
            @Override
            public void onResponse(byte[] body) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(body, 0, body.length);
                // decodeByteArray gives null for bytes that are not an image; that is reported as
                // code -1 and the image view stays empty.
                if (bitmap == null) {
                    imageResult(-1, "image decode failed");
                    return;
                }
                imageView.setImageBitmap(bitmap);
                imageResult(0, null);
            }

            @Override
            public void onFailure(int code, String msg) {
                imageResult(code, msg);
            }
        });
    }

    /**
     * A null message means success: imageResult(0, null) calls onSuccess, while any non-null
     * message, even with code 0, calls onError.
     */
    private void imageResult(int code, String msg) {
        if (imgLoadListener == null) {
            return;
        }
        if (msg == null) {
            imgLoadListener.onSuccess();
        } else {
            imgLoadListener.onError(code, msg);
        }
    }

    /**
     * Pixel size as "widthxheight", e.g. "1080x600"; it reads "0x0" before layout.
     */
    private String size() {
        return getWidth() + "x" + getHeight();
    }

    private void onAdClick() {
        if (ad == null) {
            return;
        }
        // Click macros carry the view's pixel size and click area 2; the same "2" is passed as the
        // ad type to adClickAction and the events.
        HashMap<String, String> macros = new HashMap<>();
        macros.put("__WIDTH__", getWidth() + "");
        macros.put("__HEIGHT__", getHeight() + "");
        macros.put("__CLICK_AREA__", 2 + "");
        StatusReporter.getInstance(activity).reportTracking(ad.getCreative(), macros, 201);
        StatusReporter.getInstance(activity).report("click_ssp_ad_click",
                EventParams.clickParams(params.placementId, "2", size(), params.requestId));
        // The listener is told last, after tracking, the click event and the click action.
        AndroidUtils.adClickAction(ad.getCreative(), "2", params.placementId, activity, params.requestId);
        if (feedActionListener != null) {
            feedActionListener.onAdClicked();
        }
    }

    /**
     * The first time the view is laid out with a size, it reports its show and exposure.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Exposure needs both an ad and a non-zero size at the moment the size changes.
        if (exposed || ad == null || w == 0 || h == 0) {
            return;
        }
        // The flag is set before reporting, so a listener that triggers another layout can't cause
        // a second report.
        exposed = true;
        if (feedActionListener != null) {
            feedActionListener.onAdExposure();
        }
        // Exposure tracking sends an empty macro map, unlike the click.
        StatusReporter.getInstance(activity).reportTracking(ad.getCreative(), new HashMap<String, String>(), 101);
        StatusReporter.getInstance(activity).report("show_ssp_ad",
                EventParams.showParams(params.placementId, "2", size(), params.requestId));
    }
}
