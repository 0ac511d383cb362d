/*
 * A single static bind adds a pager listener that forwards all three page events to the
 * MagicIndicator, which passes them on to its navigator. It then reports the pager's current page
 * once.
 */
package com.elretor.dajkapp.widget.indicator;

import android.support.v4.view.ViewPager;

/**
 * Makes a MagicIndicator follow a ViewPager. Set the navigator before binding.
 */
public class IndicatorBinder {

    public static void bind(final MagicIndicator indicator, ViewPager pager) {
        // MagicIndicator drops the initial onPageSelected call when it has no navigator, which is
        // why the navigator must be set first.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }
        });
        // The pager may already show another page than the first.
        indicator.onPageSelected(pager.getCurrentItem());
    }
}
