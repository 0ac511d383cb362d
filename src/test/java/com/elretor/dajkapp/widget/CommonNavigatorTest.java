/*
 * Builds a four-page ViewPager with a MagicIndicator tab strip in a plain Activity, joins the two
 * through IndicatorBinder, then drives them by tab clicks, setCurrentItem and synthetic swipes. It
 * checks that only the current page's title carries the selected colour, and that adjust mode
 * splits the width evenly. Each test must call build first, which fills tabs and texts from the
 * navigator's getTitleView callbacks. Robolectric's main-looper clock is advanced by hand through
 * idle and frames.
 */
package com.elretor.dajkapp.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elretor.dajkapp.widget.indicator.IndicatorBinder;
import com.elretor.dajkapp.widget.indicator.MagicIndicator;
import com.elretor.dajkapp.widget.indicator.navigator.common.CommonNavigator;
import com.elretor.dajkapp.widget.indicator.navigator.common.abs.IPagerIndicator;
import com.elretor.dajkapp.widget.indicator.navigator.common.abs.IPagerTitleView;
import com.elretor.dajkapp.widget.indicator.navigator.common.abs.NavigatorAdapter;
import com.elretor.dajkapp.widget.indicator.navigator.common.indicators.LinePagerIndicator;
import com.elretor.dajkapp.widget.indicator.navigator.common.titles.ColorTransitionPagerTitleView;
import com.elretor.dajkapp.widget.indicator.navigator.common.titles.CommonPagerTitleView;
import com.elretor.dajkapp.widget.indicator.navigator.common.titles.SimplePagerTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Tabs over a ViewPager, set up as the app does (OrderTabsHelper, HomeTabsHelper, LiveBannerController). */
@RunWith(RobolectricTestRunner.class)
public class CommonNavigatorTest {
    private static final String[] TITLES = {"全部", "待支付", "正在进行", "已结束"};
    /**
     * Colours are compared exactly with getCurrentTextColor, so a scroll must have settled before
     * checking.
     */
    private static final int NORMAL = Color.GRAY, SELECTED = Color.BLUE;
    private MagicIndicator indicator;
    private ViewPager pager;
    /** The title views, and the text each shows. */
    private final View[] tabs = new View[TITLES.length];
    /**
     * For simple titles the text is the title view itself; for common titles it is the inner
     * TextView.
     */
    private final TextView[] texts = new TextView[TITLES.length];

    /** Simple titles colour with the scroll (ColorTransitionPagerTitleView); common ones on selection. */
    private void build(final boolean commonTitles) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        indicator = new MagicIndicator(activity);
        pager = new ViewPager(activity);
        // A minimal adapter in which each page's TextView is also its key object.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setText("page " + position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        CommonNavigator navigator = new CommonNavigator(activity);
        navigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                IPagerTitleView title = commonTitles ? commonTitle(context, index) : simpleTitle(context, index);
                // tabs is filled only when the navigator asks for titles, which happens after
                // setNavigator.
                tabs[index] = (View) title;
                tabs[index].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking a tab starts a smooth scroll, so the tests run frames before
                        // checking.
                        pager.setCurrentItem(index);
                    }
                });
                return title;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator line = new LinePagerIndicator(context);
                line.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                line.setColors(SELECTED);
                return line;
            }
        });
        // Adjust mode spreads the titles over the indicator's width instead of letting them
        // scroll.
        navigator.setAdjustMode(true);
        indicator.setNavigator(navigator);
        IndicatorBinder.bind(indicator, pager);
        // The indicator is 100 px high, and the pager takes the rest through a zero height and
        // weight 1.
        root.addView(indicator, new LinearLayout.LayoutParams(-1, 100));
        root.addView(pager, new LinearLayout.LayoutParams(-1, 0, 1f));
        activity.setContentView(root);
        // Runs the pending layout so that widths are known to swipe and the width test.
        idle();
    }

    private IPagerTitleView simpleTitle(Context context, int index) {
        SimplePagerTitleView view = new ColorTransitionPagerTitleView(context);
        view.setText(TITLES[index]);
        view.setNormalColor(NORMAL);
        view.setSelectedColor(SELECTED);
        // ColorTransitionPagerTitleView is itself a TextView, so its colour is read directly.
        texts[index] = view;
        return view;
    }

    /** As LiveBannerController makes its titles. */
    private IPagerTitleView commonTitle(Context context, int index) {
        CommonPagerTitleView view = new CommonPagerTitleView(context);
        final TextView text = new TextView(context);
        text.setText(TITLES[index]);
        view.setContentView(text);
        view.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
            @Override
            public void onSelected(int index, int totalCount) {
                text.setTextColor(SELECTED);
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                text.setTextColor(NORMAL);
            }

            // Common titles change colour only on select and deselect, so leave and enter do
            // nothing.
            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
            }
        });
        texts[index] = text;
        return view;
    }

    private static void idle() {
        // Advances the main looper by one second and runs the tasks that come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Robolectric draws no frames; each frame's draw advances a smooth scroll (computeScroll). */
    private void frames() {
        // Sixty 16 ms frames give about 960 ms, each followed by computeScroll, long enough for
        // the scroll to settle.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
    }

    /** A finger across 63% of the pager: to the next page (1) or the previous one (-1). */
    private void swipe(int toPage) {
        // All events share one down time, and the 20 ms steps between them give the pager a
        // velocity to read.
        long down = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // For toPage 1, x starts at 0.9 of the width and drops 0.07 per step to 0.2 at
            // ACTION_UP, so the finger drags left towards the next page; toPage -1 mirrors this,
            // from 0.1 to 0.8.
            MotionEvent ev = MotionEvent.obtain(down, down + i * 20, action, pager.getWidth() * (0.5f + toPage * (0.4f - 0.07f * i)), y, 0);
            pager.dispatchTouchEvent(ev);
            ev.recycle();
        }
    }

    private void assertSelected(int index) {
        assertEquals(index, pager.getCurrentItem());
        for (int i = 0; i < texts.length; i++) {
            // The title is the assertion message, so a failure names the tab.
            assertEquals(TITLES[i], i == index ? SELECTED : NORMAL, texts[i].getCurrentTextColor());
        }
    }

    @Test
    public void theSelectedPageColoursItsTitleAlone() {
        build(false);
        assertSelected(0);
        tabs[2].performClick();
        frames();
        assertSelected(2);
        // Without animation, idle is enough to settle the change.
        pager.setCurrentItem(0, false);
        idle();
        assertSelected(0);
        swipe(1);
        frames();
        assertSelected(1);
    }

    @Test
    public void theSelectedPageSelectsItsTitleAndDeselectsTheOthers() {
        build(true);
        assertSelected(0);
        tabs[3].performClick();
        frames();
        assertSelected(3);
        // From the last page, a swipe the other way lands on page 2.
        swipe(-1);
        frames();
        assertSelected(2);
    }

    @Test
    public void adjustModeSharesTheWidth() {
        build(false);
        int width = indicator.getWidth();
        int left = 0;
        for (View title : tabs) {
            // A 1 px tolerance absorbs rounding when the width does not divide by four.
            assertEquals(left, title.getLeft(), 1);
            assertEquals(width / 4f, title.getWidth(), 1);
            left = title.getRight();
        }
        // The last title must end at the indicator's right edge.
        assertEquals(width, left, 1);
    }
}
