/*
 * CommonNavigator's callbacks into the indicator that its NavigatorAdapter supplies.
 */
package com.elretor.dajkapp.widget.indicator.navigator.common.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * The indicator drawn under the titles of a CommonNavigator.
 */
public interface IPagerIndicator {
    /**
     * Bounds of each title view and of its content (the text, or the content view), in the
     * indicator's own coordinates. Given again after each layout.
     */
    void onPositionsChanged(List<Rect> titleBounds, List<Rect> contentBounds);

    /**
     * Also called with offset 0 after each rebuild and after each selection made while the pager
     * is idle.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
