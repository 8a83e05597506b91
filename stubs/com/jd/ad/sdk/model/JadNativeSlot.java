package com.jd.ad.sdk.model;

/**
 * Stand-in: one JD native request's placement.
 */
public class JadNativeSlot {
    private String placementId;

    public String getPlacementId() {
        return placementId;
    }

    public static class Builder {
        private final JadNativeSlot slot = new JadNativeSlot();

        public Builder setPlacementId(String placementId) {
            slot.placementId = placementId;
            return this;
        }

        /**
         * This stub drops the image size; the SDK's builder keeps it.
         */
        public Builder setImageSize(float width, float height) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public JadNativeSlot build() {
            return slot;
        }
    }
}
