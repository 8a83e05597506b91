/*
 * Pager tab title that keeps its parent's color transition and also scales itself, growing from
 * minScale to full size while its page is entered and shrinking back to minScale while it is left.
 */
package com.aldano.library.widget.magicindicator.text;

import android.content.Context;

import com.aldano.library.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 带渐变+缩放效果的指示器
 */
public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    /**
     * Scale of a fully left title; the default 1.0 makes both interpolations constant, so nothing
     * scales until setMinScale is called.
     */
    private float minScale = 1.0f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
        getPaint().setFakeBoldText(true);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);   // 实现颜色渐变
        // Example: minScale 0.8 and enterPercent 0.5 give 0.8 + 0.2 × 0.5 = 0.9; leaving runs the
        // same line backwards, from 1.0 down to minScale.
        setScaleX(minScale + (1.0f - minScale) * enterPercent);
        setScaleY(minScale + (1.0f - minScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);   // 实现颜色渐变
        setScaleX(1.0f + (minScale - 1.0f) * leavePercent);
        setScaleY(1.0f + (minScale - 1.0f) * leavePercent);
    }

    public float getMinScale() {
        return minScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }
}
