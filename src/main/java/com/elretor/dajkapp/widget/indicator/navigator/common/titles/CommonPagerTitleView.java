/*
 * A frame holding one caller-supplied content view that forwards all four pager title events to an
 * optional listener. Selection appearance is left entirely to that listener. setContentView
 * replaces any earlier content. The layout-id variant inflates against this frame and then
 * attaches through the view variant.
 */
package com.elretor.dajkapp.widget.indicator.navigator.common.titles;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elretor.dajkapp.widget.indicator.navigator.common.abs.IPagerTitleView;

/**
 * A title made of any content view; the caller's listener decides how it looks when selected.
 */
public class CommonPagerTitleView extends FrameLayout implements IPagerTitleView {
    /**
     * Null until set; while null, every title event is ignored.
     */
    private OnPagerTitleChangeListener listener;

    public CommonPagerTitleView(Context context) {
        super(context);
    }

    /**
     * The content is centred at its own size unless it carries FrameLayout parameters.
     */
    public void setContentView(View contentView) {
        // Only one content view is kept: a new call drops the previous one, and null leaves the
        // frame empty.
        removeAllViews();
        if (contentView != null) {
            // Parameters that are not FrameLayout's own, including none at all, are replaced by
            // wrap-content centred.
            LayoutParams params = contentView.getLayoutParams() instanceof LayoutParams
                    ? (LayoutParams) contentView.getLayoutParams()
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            addView(contentView, params);
        }
    }

    public void setContentView(int layoutId) {
        // Passing false for attachToRoot lets the view variant do the adding. The inflated root
        // then keeps the FrameLayout parameters taken from the layout file.
        setContentView(LayoutInflater.from(getContext()).inflate(layoutId, this, false));
    }

    public void setOnPagerTitleChangeListener(OnPagerTitleChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (listener != null) {
            listener.onSelected(index, totalCount);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (listener != null) {
            listener.onDeselected(index, totalCount);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (listener != null) {
            listener.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (listener != null) {
            listener.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }

    /**
     * Receives exactly the arguments the navigator passes to this title, unchanged.
     */
    public interface OnPagerTitleChangeListener {
        void onSelected(int index, int totalCount);

        void onDeselected(int index, int totalCount);

        void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

        void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
    }
}
