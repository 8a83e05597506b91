/*
 * Holds the options for one ad request. The constructor is private, so instances come only from
 * Builder.build(), which copies the builder's values into a new object. The fields stay public and
 * writable after that.
 */
package com.evvolin;

public class AdParams {
    public int orientation;
    public int adNum = 1;
    public int showTime;//开屏倒计时 单位秒
    public float width;//加载素材宽 单位dp
    public float height;//加载素材高 单位dp
    public float tolerateTime;//开屏/插屏-物料超时时间
    public String placementId;//广告位id
    public String userId;//用户id
    public boolean closeHide;//激励视频-关闭按钮展示与隐藏
    public boolean videoSoundEnable;//激励视频-是否静音播放 false静音播放 true不静音播放
    public boolean dataFlowAutoStart;//激励视频-自动开始 false不开始 true开始
    public String extraData;
    /**
     * Filled by build() from the builder's isShowSkipBtn, whose default is true, so a built
     * instance shows the skip button unless setShowSkipBtn(false) was called.
     */
    public boolean isShowNewSkipBtn = false;
    /**
     * Builder has no setter for it; it stays the empty string until assigned on the built
     * instance.
     */
    public String requestId = ""; //保底广告唯一标识

    private AdParams() {

    }


    /**
     * Fluent builder: every setter stores one value and returns this, so calls can be chained in
     * any order before build(). A value left unset keeps its Java default or the initializer
     * shown.
     */
    public static class Builder {
        private int orientation;
        private int adNum;
        private int showTime;//开屏倒计时 单位秒
        private float width;//加载素材宽 单位dp
        private float height;//加载素材高 单位dp
        private float mTolerateTime;//开屏/插屏-物料超时时间
        private String mPlacementId;
        private String userId;
        private boolean mCloseHide;
        private boolean videoSoundEnable;//是否静音播放 false静音播放 true不静音播放
        private boolean dataFlowAutoStart;//自动开始 false不开始 true开始
        private String extraData;
        private boolean isShowSkipBtn = true; //开屏是否显示跳过按钮
        private int mAllowsSkip;//开屏是否可以跳过 1 可以 0 不可以

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        /**
         * Takes whole dp values and widens them to the float field; setWidth does the same.
         */
        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setShowSkipBtn(boolean showSkipBtn) {
            this.isShowSkipBtn = showSkipBtn;
            return this;
        }


        public Builder setPlacementId(String placementId) {
            mPlacementId = placementId;
            return this;
        }

        public Builder videoSoundEnable(boolean videoSoundEnable) {
            this.videoSoundEnable = videoSoundEnable;
            return this;
        }

        public Builder dataFlowAutoStart(boolean dataFlowAutoStart) {
            this.dataFlowAutoStart = dataFlowAutoStart;
            return this;
        }

        public Builder closeHide(boolean closeHide) {
            this.mCloseHide = closeHide;
            return this;
        }

        public Builder canSkip(int canSkip) {
            this.mAllowsSkip = canSkip;
            return this;
        }

        public Builder tolerateTime(float tolerateTime) {
            this.mTolerateTime = tolerateTime;
            return this;
        }

        public Builder orientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder adNum(int adNum) {
            this.adNum = adNum;
            return this;
        }

        public Builder showTime(int showTime) {
            this.showTime = showTime;
            return this;
        }


        public Builder extraData(String extraData) {
            this.extraData = extraData;
            return this;
        }

        /**
         * Maps builder fields onto the public fields. Several targets have different names, such
         * as mPlacementId to placementId and isShowSkipBtn to isShowNewSkipBtn, so a new option
         * needs both a builder field and a line here.
         */
        public AdParams build() {
            AdParams params = new AdParams();
            params.showTime = showTime;
            params.width = width;
            params.height = height;
            params.placementId = mPlacementId;
            params.orientation = orientation;
            params.tolerateTime = mTolerateTime;
            params.closeHide = mCloseHide;
            params.adNum = adNum;
            params.videoSoundEnable = videoSoundEnable;
            params.dataFlowAutoStart = dataFlowAutoStart;
            params.userId = userId;
            params.extraData = extraData;
            params.isShowNewSkipBtn = isShowSkipBtn;
            return params;
        }

    }
}
