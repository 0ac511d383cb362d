/*
 * Turns a NavigatorAdapter into a view tree and keeps it in step with the pager.
 * notifyDataSetChanged builds a content frame with the indicator beneath a horizontal title row,
 * wrapped in a HorizontalScrollView unless adjust mode is on; onLayout then reports each title's
 * bounds to the indicator. MagicIndicator forwards pager events. onPageScrolled tells titles how
 * far each has left or entered and moves the indicator, and onPageSelected marks one title and
 * centres it. The state saved by onPageScrollStateChanged decides whether a selection repositions
 * at once.
 */
package com.elretor.dajkapp.widget.indicator.navigator.common;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elretor.dajkapp.widget.indicator.MagicIndicator;
import com.elretor.dajkapp.widget.indicator.navigator.common.abs.IPagerIndicator;
import com.elretor.dajkapp.widget.indicator.navigator.common.abs.IPagerTitleView;
import com.elretor.dajkapp.widget.indicator.navigator.common.abs.NavigatorAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of titles from a NavigatorAdapter with the adapter's indicator under them. In adjust mode
 * the titles share the width equally; otherwise each takes its own width and the row scrolls.
 * Clicks on titles are left to the title views' own click listeners.
 */
public class CommonNavigator extends FrameLayout implements MagicIndicator.Navigator {
    /**
     * Registered with observer, so the adapter's notifyDataSetChanged rebuilds this navigator.
     */
    private NavigatorAdapter adapter;
    private boolean adjustMode;
    /**
     * Non-null only outside adjust mode, after a build; onPageSelected uses it to centre the
     * selected title.
     */
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    /**
     * Parallel to titleContainer's children, one entry per adapter position; refilled on every
     * rebuild.
     */
    private final List<IPagerTitleView> titles = new ArrayList<>();
    /**
     * Kept across rebuilds so that new titles show the same selection.
     */
    private int selectedIndex = 0;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    /**
     * The last position plus offset seen, used to tell the scroll direction.
     */
    private float lastScrollPosition = 0;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(NavigatorAdapter adapter) {
        // Unregistering keeps the old adapter's changes from rebuilding this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        notifyDataSetChanged();
    }

    public NavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        notifyDataSetChanged();
    }

    public boolean isAdjustMode() {
        return adjustMode;
    }

    /**
     * Builds the titles and the indicator again from the adapter, keeping the selected index.
     */
    public void notifyDataSetChanged() {
        // Everything from the last build is dropped, and a null adapter leaves the navigator
        // empty.
        removeAllViews();
        titles.clear();
        scrollView = null;
        titleContainer = null;
        indicator = null;
        if (adapter == null) {
            return;
        }
        Context context = getContext();
        FrameLayout content = new FrameLayout(context);
        indicator = adapter.getIndicator(context);
        // The indicator is added before the title row, so it is drawn beneath the titles.
        if (indicator instanceof View) {
            content.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(context, i);
            titles.add(title);
            // In adjust mode, width 0 with weight 1 splits the row equally: three titles in 300 px
            // get 100 px each.
            LinearLayout.LayoutParams params = adjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // Each title must be a View, or this cast throws ClassCastException.
            titleContainer.addView((View) title, params);
        }

        if (adjustMode) {
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            // fillViewport stretches the content to the scroll view's width when the titles are
            // narrower, so the row still fills it.
            scrollView.setFillViewport(true);
            scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        // When the adapter has shrunk, the selection falls back to the first title. With zero
        // titles the index stays 0 and the calls below touch no title.
        if (selectedIndex >= count) {
            selectedIndex = 0;
        }
        selectTitle(selectedIndex);
        // Places the titles and the indicator at the selection with no offset, as if the pager
        // were at rest there.
        onPageScrolled(selectedIndex, 0, 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (indicator == null || titleContainer == null) {
            return;
        }
        // The indicator and the title row both sit at the content's origin, so the titles'
        // bounds are the indicator's coordinates too.
        List<Rect> titleBounds = new ArrayList<>();
        List<Rect> contentBounds = new ArrayList<>();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View view = titleContainer.getChildAt(i);
            Rect bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            Rect contentRect = new Rect(bounds);
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                // For a TextView, the content is the text's drawn width, capped at the title width
                // and centred: a 120 px title at left 0 with 60 px of text gives content from 30
                // to 90.
                int textWidth = Math.min(bounds.width(),
                        (int) textView.getPaint().measureText(textView.getText().toString()));
                contentRect.left = bounds.centerX() - textWidth / 2;
                contentRect.right = contentRect.left + textWidth;
            } else if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
                View child = ((ViewGroup) view).getChildAt(0);
                // For a ViewGroup, the first child's bounds are shifted by the title's origin; any
                // other view keeps its full bounds as content.
                contentRect.set(bounds.left + child.getLeft(), bounds.top + child.getTop(),
                        bounds.left + child.getRight(), bounds.top + child.getBottom());
            }
            titleBounds.add(bounds);
            contentBounds.add(contentRect);
        }
        indicator.onPositionsChanged(titleBounds, contentBounds);
    }

    /**
     * Title {@code position} leaves and title {@code position + 1} enters by positionOffset; every
     * other title is fully left.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float current = position + positionOffset;
        // An unchanged position counts as left to right; an increase means scrolling toward higher
        // positions.
        boolean leftToRight = current >= lastScrollPosition;
        lastScrollPosition = current;
        int total = titles.size();
        for (int i = 0; i < total; i++) {
            // For position 1 and offset 0.3, title 1 leaves by 0.3, title 2 enters by 0.3, and
            // every other title leaves by 1.
            if (i == position) {
                titles.get(i).onLeave(i, total, positionOffset, leftToRight);
            } else if (i == position + 1) {
                titles.get(i).onEnter(i, total, positionOffset, leftToRight);
            } else {
                titles.get(i).onLeave(i, total, 1f, leftToRight);
            }
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectedIndex = position;
        selectTitle(position);
        // A jump without scrolling sends no scroll events to follow, so move there at once.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            onPageScrolled(position, 0, 0);
        }
        // For a title at left 400 and width 100 in a 360 px scroll view, the target is 450 - 180 =
        // 270; HorizontalScrollView clamps targets outside its scroll range.
        if (scrollView != null && position >= 0 && position < titleContainer.getChildCount()) {
            View title = titleContainer.getChildAt(position);
            scrollView.smoothScrollTo(title.getLeft() + title.getWidth() / 2 - scrollView.getWidth() / 2, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // onPageSelected reads this to decide whether to reposition without waiting for scroll
        // events.
        scrollState = state;
    }

    /**
     * Exactly one title is selected when the index is in range; an index out of range deselects
     * them all.
     */
    private void selectTitle(int index) {
        int total = titles.size();
        for (int i = 0; i < total; i++) {
            if (i == index) {
                titles.get(i).onSelected(i, total);
            } else {
                titles.get(i).onDeselected(i, total);
            }
        }
    }
}
