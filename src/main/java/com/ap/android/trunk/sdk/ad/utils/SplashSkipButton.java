package com.ap.android.trunk.sdk.ad.utils;

import android.view.View;

/**
 * The SDK's own skip over a platform's skip view: a tap skips, and takes the placeholder away.
 */
public class SplashSkipButton {
    private final String slotId;
    private final SkipCallback callback;

    public interface SkipCallback {
        void onSkip();

        void onFinish();
    }

    public SplashSkipButton(String slotId, SkipCallback callback) {
        this.slotId = slotId;
        this.callback = callback;
    }

    public void attach(final View placeholder, final View skipView) {
        // The tag ties the skip view to its slot.
        skipView.setTag(slotId);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is fixed: the skip is reported, then the placeholder is hidden, then
                // the finish is reported.
                callback.onSkip();
                placeholder.setVisibility(View.GONE);
                callback.onFinish();
            }
        });
    }
}
