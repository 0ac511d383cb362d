/*
 * Replaces the base title's instant colour switch with a blend driven by the scroll fraction.
 * onEnter moves from the normal colour to the selected one and onLeave moves back, both using the
 * inherited colour fields.
 */
package com.elretor.dajkapp.widget.indicator.navigator.common.titles;

import android.animation.ArgbEvaluator;
import android.content.Context;

/**
 * A title whose colour blends between the normal and the selected colour as the pager scrolls.
 */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {
    private final ArgbEvaluator evaluator = new ArgbEvaluator();

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // At leavePercent 0 the text shows the selected colour, at 1 the normal colour, and at 0.5
        // the midpoint blend.
        setTextColor((Integer) evaluator.evaluate(leavePercent, selectedColor, normalColor));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor((Integer) evaluator.evaluate(enterPercent, normalColor, selectedColor));
    }

    // The colour follows the scroll alone; a selection arrives mid-scroll and must not make it
    // jump.
    @Override
    public void onSelected(int index, int totalCount) {
    }

    @Override
    public void onDeselected(int index, int totalCount) {
    }
}
