/*
 * A FrameLayout that holds at most one navigator as its only child and relays the three pager
 * callbacks to it. Calls made while no navigator is set are ignored.
 */
package com.elretor.dajkapp.widget.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Hosts one navigator view and passes the pager's scroll events on to it.
 */
public class MagicIndicator extends FrameLayout {
    /**
     * May be null; every relay method checks it.
     */
    private Navigator navigator;

    public MagicIndicator(Context context) {
        // Passes null attributes so that both constructors share one path.
        this(context, null);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(Navigator navigator) {
        this.navigator = navigator;
        // Removing all children first keeps only the newest navigator on screen.
        removeAllViews();
        // A navigator that is not a View still receives events but shows nothing.
        if (navigator instanceof View) {
            addView((View) navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public Navigator getNavigator() {
        return navigator;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (navigator != null) {
            navigator.onPageScrollStateChanged(state);
        }
    }

    /**
     * What a navigator view takes from the pager.
     */
    public interface Navigator {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
