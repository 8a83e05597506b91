/*
 * Carries per-request ad settings, filled through the nested Builder, whose build() copies every
 * builder field onto a new instance. The field defaults here apply only to an instance created
 * directly; build() replaces them with the builder's values, and some of those differ. For
 * example, showTime starts at 5 here but at 0 in the Builder, and tolerateTime starts at 5000 here
 * but at 0.0 in the Builder. A built object therefore carries 0 for both unless their setters are
 * called.
 */
package com.solnotec.adadapter;

public class UniteAdParams {
    public int width;
    /**
     * 高度
     */
    public int height;
    public String placementId;
    /**
     * 展示超时时间
     */
    public int showTime = 5;
    /**
     * 横竖屏
     */
    public int orientation = 1;
    public boolean closeHide;
    //是否采用bidding
    public boolean isBidding = false;
    /**
     * 5 * 1000 gives 5000 for a direct instance; the float type lets build() copy any fractional
     * value passed to tolerateTime().
     */
    public float tolerateTime = 5 * 1000;
    public boolean videoSoundEnable;
    public boolean dataFlowAutoStart;

    public boolean isNeedSkip = false;

    /**
     * 同时播放多广告时的超时时间 默认2000ms
     */
    public int parallelTimeout = 2000;

    /**
     * 分片数量
     */
    public int adNum = 1;
    /**
     * 穿山甲全屏视频类型的插全高
     */
    public int csjInterstialType = 1;

    /**
     * 穿山甲开屏广告是否使用新的跳过按钮样式
     */
    public boolean showNewSkipButton = false;


    public String userId;
    public String extraData;

    public static class Builder {
        private int width;
        private int height;
        private int showTime;
        private int orientation = 1;
        /**
         * Starts as an empty string, so placementId is null after build() only if
         * setPlacementId(null) was called.
         */
        private String mPlacementId = "";
        private boolean mCloseHide;
        private float mTolerateTime;
        private boolean videoSoundEnable;
        private boolean dataFlowAutoStart;
        /**
         * Copied into isBidding by build().
         */
        private boolean isBiding;

        private String userId;
        private String extraData;

        private boolean isNeedSkip = false;


        /**
         * These builder defaults, together with isNeedSkip above and showSkipButton below, match
         * the instance defaults, so those fields keep the same value whether or not their setters
         * are called.
         */
        private int parallelTimeout = 2000;
        private int adNum = 1;
        private int csjInterstialType = 1;

        /**
         * Set through isShowNewSkipButton() and copied into showNewSkipButton.
         */
        private boolean showSkipButton = false;

        public Builder adNum(int adNum) {
            this.adNum = adNum;
            return this;
        }

        /**
         * Every call creates a new instance, so one builder can produce several params objects.
         * They share no mutable state, because every field is a primitive or a String.
         */
        public UniteAdParams build() {
            UniteAdParams adParam = new UniteAdParams();
            // Width, height, showTime and tolerateTime are 0 unless set; boolean options such as
            // closeHide are false.
            adParam.showTime = showTime;
            adParam.width = width;
            adParam.height = height;
            adParam.placementId = mPlacementId;
            adParam.orientation = orientation;
            adParam.tolerateTime = mTolerateTime;
            adParam.closeHide = mCloseHide;
            adParam.adNum = adNum;
            adParam.isBidding = isBiding;
            adParam.csjInterstialType = csjInterstialType;
            adParam.videoSoundEnable = videoSoundEnable;
            adParam.dataFlowAutoStart = dataFlowAutoStart;
            adParam.userId = userId;
            adParam.extraData = extraData;
            adParam.isNeedSkip = isNeedSkip;
            adParam.parallelTimeout = parallelTimeout;
            adParam.showNewSkipButton = showSkipButton;
            return adParam;
        }

        public Builder closeHide(boolean closeHide) {
            this.mCloseHide = closeHide;
            return this;

        }

        public Builder dataFlowAutoStart(boolean dataFlowAutoStart) {
            this.dataFlowAutoStart = dataFlowAutoStart;
            return this;
        }

        public Builder extraData(String extraData) {
            this.extraData = extraData;
            return this;
        }

        public Builder isBidding(boolean isBiding) {
            this.isBiding = isBiding;
            return this;
        }

        public Builder isNeedSkip(boolean isNeedSkip) {
            this.isNeedSkip = isNeedSkip;
            return this;
        }

        public Builder isShowNewSkipButton(boolean showSkipButton) {
            this.showSkipButton = showSkipButton;
            return this;
        }

        public Builder orientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder parallelTimeout(int parallelTimeout) {
            this.parallelTimeout = parallelTimeout;
            return this;
        }

        public Builder setCSJInterstialType(int csjInterstialType) {
            this.csjInterstialType = csjInterstialType;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setPlacementId(String placementId) {
            this.mPlacementId = placementId;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder showTime(int showTime) {
            this.showTime = showTime;
            return this;
        }

        public Builder tolerateTime(float mTolerateTime) {
            this.mTolerateTime = mTolerateTime;
            return this;
        }

        public Builder videoSoundEnable(boolean videoSoundEnable) {
            this.videoSoundEnable = videoSoundEnable;
            return this;
        }
    }
}
