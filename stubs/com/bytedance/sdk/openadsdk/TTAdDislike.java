package com.bytedance.sdk.openadsdk;

/**
 * Stand-in: the "not interested" choice of a CSJ ad.
 */
public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
