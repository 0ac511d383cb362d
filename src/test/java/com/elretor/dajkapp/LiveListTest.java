/*
 * Tests for the course list screen against the test server. The screen has a banner pager of
 * upcoming courses that pages itself on a timer, and two tab pages, each a RecyclerView filled 10
 * rows at a time. Pull-up and pull-down are made with touch events sent to the EasyRefreshLayout.
 * Time moves only when the main looper is idled, and await polls until the server's replies have
 * reached the views.
 */
package com.elretor.dajkapp;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elretor.dajkapp.ui.activity.LiveListActivity;
import com.elretor.dajkapp.ui.activity.WebLiveActivity;
import com.elretor.dajkapp.widget.refreshview.EasyRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the live list's banner, its two tabs, paging and pull-down. */
public class LiveListTest extends ServerTestBase {

    /**
     * Waits until the banner has an adapter and both tabs hold their first page of 10 rows, so
     * each test starts fully loaded.
     */
    private LiveListActivity open() throws Exception {
        final LiveListActivity a = start(LiveListActivity.class, new Intent());
        await(() -> banner(a).getAdapter() != null && rows(a, 0) == 10 && rows(a, 1) == 10);
        return a;
    }

    private static ViewPager banner(LiveListActivity a) {
        return (ViewPager) a.findViewById(R.id.vp_live);
    }

    /** The list of tab page i (0 past, 1 live now). */
    private static RecyclerView list(LiveListActivity a, int i) {
        ViewPager pages = (ViewPager) a.findViewById(R.id.vp_live_list);
        // Relies on both tab pages being attached as the pager's children in page order.
        return (RecyclerView) pages.getChildAt(i).findViewById(R.id.rcy_adapter);
    }

    private static int rows(LiveListActivity a, int i) {
        return list(a, i).getAdapter().getItemCount();
    }

    /** The user scrolls tab page i to its end and pulls up to load more. */
    private static void pullUp(LiveListActivity a, int i) {
        RecyclerView list = list(a, i);
        // Scrolls to the last row first so the layout treats the upward drag as load-more; idling
        // lets the scroll settle.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        drag(a, -400);
    }

    /** A finger dragging the refresh layout by dy pixels (down when positive). */
    private static void drag(LiveListActivity a, int dy) {
        EasyRefreshLayout layout = (EasyRefreshLayout) a.findViewById(R.id.easy_refresh_layout);
        long t = SystemClock.uptimeMillis();
        // A downward drag starts near the top and an upward one near the bottom, so the finger
        // stays inside the layout: for dy -400 it goes from 700 to 300.
        int y = dy > 0 ? 100 : 700;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        // Ten MOVE steps of dy/10 each; for dy 600 y runs 160, 220 and on to 700. All events share
        // one timestamp.
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y + dy * i / 10, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void awaitRows(final LiveListActivity a, final int page, final int count) throws Exception {
        await(() -> rows(a, page) == count);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the spinner goes back
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given text, or null
     * when none does.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void bannerPagesUpcomingCoursesAndOpensOne() throws Exception {
        LiveListActivity a = open();
        // Three banner pages and one indicator child for each of them.
        assertEquals(3, banner(a).getAdapter().getCount());
        assertEquals(3, ((LinearLayout) a.findViewById(R.id.ll_doc_live)).getChildCount());
        // The first page holding that id is page 0, which opens course "1" as type 106.
        banner(a).findViewById(R.id.fl_live_List_vp).performClick();
        Intent next = nextStarted(a);
        assertEquals(WebLiveActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(106, next.getIntExtra("intent_type", 0));
        assertEquals("1", next.getStringExtra("data_live_id"));
        // Samples the current page after each 3 s: it moves to 1 and 2, then wraps to 0.
        int[] shown = new int[3];
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            shown[i] = banner(a).getCurrentItem();
        }
        assertEquals("[1, 2, 0]", Arrays.toString(shown));
    }

    @Test
    public void bannerWrapsAfterASwipeToTheEndAndStopsWithTheScreen() throws Exception {
        ActivityController<LiveListActivity> c = Robolectric.buildActivity(LiveListActivity.class, new Intent()).setup();
        LiveListActivity a = c.get();
        await(() -> banner(a).getAdapter() != null);
        ViewPager banner = banner(a);
        banner.setCurrentItem(2); // the user swipes to the last page
        // From the last page the pager goes back to page 0 and does not stop there.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(0, banner.getCurrentItem());
        c.pause().stop().destroy();
        a.onDataLoaded(); // a list's reply after the screen is gone
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The banner must not move after destroy, even when a late load reply comes in.
        assertEquals(0, banner.getCurrentItem());
    }

    @Test
    public void tabsListPastAndLiveCoursesPageByPage() throws Exception {
        LiveListActivity a = open();
        View magic = a.findViewById(R.id.magic_live);
        assertTrue(withText(magic, "往期直播") != null);
        // The first past-course row opens WebLiveActivity as type 108 with live id "15".
        list(a, 0).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent course = nextStarted(a);
        assertEquals(WebLiveActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(108, course.getIntExtra("intent_type", 0));
        assertEquals("15", course.getStringExtra("data_live_id"));
        pullUp(a, 0);
        // Load-more adds the server's second page of 2 rows: 10 becomes 12.
        awaitRows(a, 0, 12);

        View tab = withText(magic, "正在直播");
        // The label itself has no click listener, so the code climbs its parents until it reaches
        // the tab view that has one.
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        ViewPager pages = (ViewPager) a.findViewById(R.id.vp_live_list);
        assertEquals(1, pages.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pages.computeScroll(); // Robolectric draws no frames: the frame that ends the page scroll
        pages.computeScroll();
        pullUp(a, 1);
        // The live tab's second page holds a single row.
        awaitRows(a, 1, 11);
    }

    @Test
    public void pullDownReloadsAndPagingStartsOver() throws Exception {
        LiveListActivity a = open();
        pullUp(a, 0);
        awaitRows(a, 0, 12);
        // Back at the top, a downward drag means refresh rather than scroll.
        list(a, 0).scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        drag(a, 600);
        // The reload drops page 2; the pull-up that follows must reach 12 again, which shows
        // paging started over.
        awaitRows(a, 0, 10);
        pullUp(a, 0);
        awaitRows(a, 0, 12);
    }
}
