/*
 * Callbacks that CommonNavigator makes on each title it hosts; each title must also be a View.
 */
package com.elretor.dajkapp.widget.indicator.navigator.common.abs;

/**
 * One title of a CommonNavigator. While the pager scrolls from page i to page i + 1, title i
 * leaves and title i + 1 enters, each with the scrolled fraction (0..1).
 */
public interface IPagerTitleView {
    /**
     * On every selection or rebuild, the selected title gets onSelected and every other title gets
     * onDeselected.
     */
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
