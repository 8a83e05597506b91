package com.jd.ad.sdk.work;

/**
 * Stand-in: one JD ad request's placement, size and options.
 */
public class JadPlacementParams {
    private String placementId;
    private float width;
    private float height;
    private int skipTime;
    private boolean closeHide;

    public enum ClickAreaType {
        SERVER(0), FULL(1);

        private final int type;

        ClickAreaType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public String getPlacementId() {
        return placementId;
    }

    public boolean isCloseHide() {
        return closeHide;
    }

    public int getSkipTime() {
        return skipTime;
    }

    public static class Builder {
        private final JadPlacementParams params = new JadPlacementParams();

        public Builder setPlacementId(String placementId) {
            params.placementId = placementId;
            return this;
        }

        public Builder setSize(float width, float height) {
            params.width = width;
            params.height = height;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setCloseHide(boolean hide) {
            params.closeHide = hide;
            return this;
        }

        /**
         * This stub drops the tolerate time, and nothing reads the width and height set above; the
         * SDK's builder keeps both.
         */
        public Builder setTolerateTime(float seconds) {
            return this;
        }

        public Builder setSkipTime(int seconds) {
            params.skipTime = seconds;
            return this;
        }

        public Builder setSplashAdClickAreaType(int type) {
            return this;
        }

        public JadPlacementParams build() {
            return params;
        }
    }
}
