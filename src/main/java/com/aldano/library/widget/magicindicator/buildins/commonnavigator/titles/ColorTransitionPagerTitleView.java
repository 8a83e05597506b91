package com.aldano.library.widget.magicindicator.buildins.commonnavigator.titles;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A tab title whose colour blends from the normal to the selected colour as its tab is entered,
 * and back as it is left.
 */
public class ColorTransitionPagerTitleView extends TextView {
    /**
     * One evaluator is shared by every title; it keeps no state between calls.
     */
    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();
    protected int normalColor = Color.GRAY;
    protected int selectedColor = Color.BLACK;

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
        setTextColor(normalColor);
    }

    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // enterPercent 0 gives the normal colour and 1 the selected one; 0.5 puts each ARGB
        // channel halfway between.
        setTextColor((Integer) EVALUATOR.evaluate(enterPercent, normalColor, selectedColor));
    }

    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // The blend runs the other way: leavePercent 0 is still the selected colour.
        setTextColor((Integer) EVALUATOR.evaluate(leavePercent, selectedColor, normalColor));
    }
}
