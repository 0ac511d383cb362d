/*
 * Drives an EasyRefreshLayout that wraps a 40-row RecyclerView with synthetic finger gestures
 * under Robolectric, then checks the header label, the list's translation and how often each
 * callback fired. setUp builds the activity, the list and a listener that counts calls. drag puts
 * the finger down and moves it by running dp offsets. release lifts the finger where it last was
 * and advances the main looper, so each drag must be followed by release before the next drag.
 */
package com.elretor.dajkapp.widget;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretor.dajkapp.R;
import com.elretor.dajkapp.widget.refreshview.EasyRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** EasyRefreshLayout around a RecyclerView of 40 rows, driven by the finger. */
@RunWith(RobolectricTestRunner.class)
public class EasyRefreshLayoutTest {
    private EasyRefreshLayout layout;
    private RecyclerView list;
    /**
     * Calls of onRefresh and onLoadMore; JUnit builds a new instance per test, so each test starts
     * from zero.
     */
    private int refreshes, loads;
    private float density;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        density = activity.getResources().getDisplayMetrics().density;
        layout = new EasyRefreshLayout(activity);
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(-1, (int) (40 * density)));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return 40;
            }
        });
        layout.addView(list);
        layout.setRefreshListener(new EasyRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        activity.setContentView(layout);
        idle();
    }

    private static void idle() {
        // Advances the main looper's clock by two seconds and runs everything due by then, so
        // delayed work the layout posted has finished before a test asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private String headerText() {
        return ((TextView) layout.findViewById(R.id.text)).getText().toString();
    }

    private long downTime;
    /**
     * The last offset sent, in pixels; release lifts the finger there so the up event adds no
     * movement.
     */
    private float fingerY;

    private void touch(int action, float dy) {
        fingerY = dy;
        // Every event of one gesture shares downTime; x stays at 100dp and y is 200dp plus dy,
        // which callers give in pixels.
        MotionEvent ev = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
                100 * density, 200 * density + dy, 0);
        layout.dispatchTouchEvent(ev);
        ev.recycle();
    }

    /** Puts the finger down and moves it by each of the steps (dp, down positive) in turn. */
    private void drag(float... stepsDp) {
        downTime = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, 0);
        float y = 0;
        for (float step : stepsDp) {
            // Offsets accumulate: drag(20, 100, 40) puts the finger at 20, 120 and then 160dp
            // below the start.
            y += step * density;
            touch(MotionEvent.ACTION_MOVE, y);
        }
    }

    private void release() {
        touch(MotionEvent.ACTION_UP, fingerY);
        idle();
    }

    @Test
    public void pullPastTheHeaderRefreshesOnceAndTheHeaderTellsEachStep() {
        assertEquals("下拉刷新", headerText());
        // Drag rate 0.5: the 60dp header needs 120dp of finger after the slop.
        drag(20, 100, 40);
        assertEquals("释放立即刷新", headerText());
        // Back to 100dp, under the 120dp that reaching the header needs, so the label follows the
        // finger back to the pull state.
        touch(MotionEvent.ACTION_MOVE, 100 * density);
        assertEquals("下拉刷新", headerText());
        touch(MotionEvent.ACTION_MOVE, 160 * density);
        assertEquals("释放立即刷新", headerText());
        release();
        assertEquals("正在刷新…", headerText());
        assertEquals(1, refreshes);

        // A second long pull while still refreshing must not call onRefresh again.
        drag(20, 200);
        release();
        assertEquals(1, refreshes);

        // refreshComplete shows the done label at once; only after idle does the header return to
        // rest and the list slide back to zero.
        layout.refreshComplete();
        assertEquals("刷新完成", headerText());
        idle();
        assertEquals("下拉刷新", headerText());
        assertEquals(0f, list.getTranslationY(), 0f);
    }

    @Test
    public void aShortPullGoesBackWithoutRefreshing() {
        // 20 + 80 = 100dp of finger falls short of the 120dp needed past the slop, so release
        // sends the list back without refreshing.
        drag(20, 80);
        release();
        assertEquals(0, refreshes);
        assertEquals("下拉刷新", headerText());
        assertEquals(0f, list.getTranslationY(), 0f);
        // Back to rest: the next long pull refreshes.
        drag(20, 200);
        release();
        assertEquals(1, refreshes);
    }

    @Test
    public void pullUpLoadsMoreOnlyAtTheBottomAndOnceUntilComplete() {
        drag(-20, -200);
        release();
        assertEquals(0, loads);
        // The upward drag at the top scrolled the list instead of loading more, so rows now lie
        // above the visible ones.
        assertTrue(list.canScrollVertically(-1));

        // Scrolls to the last of the 40 rows; idle runs the layout pass so the list really sits at
        // its bottom.
        list.scrollToPosition(39);
        idle();
        drag(-20, -200);
        release();
        assertEquals(1, loads);
        assertEquals(View.VISIBLE, layout.findViewById(R.id.tv_hit_content).getVisibility());
        drag(-20, -200);
        release();
        assertEquals(1, loads);

        layout.loadMoreComplete();
        idle();
        assertEquals(View.INVISIBLE, layout.findViewById(R.id.tv_hit_content).getVisibility());
        assertEquals(0f, list.getTranslationY(), 0f);
        drag(-20, -200);
        release();
        assertEquals(2, loads);
    }

    @Test
    public void disabledPullsCallNothing() {
        layout.setEnablePullToRefresh(false);
        drag(20, 200);
        release();
        // Load-more is switched off only after the first pull but before the bottom pull, so each
        // switch is off when its own gesture runs.
        layout.setEnableLoadMore(false);
        list.scrollToPosition(39);
        idle();
        drag(-20, -200);
        release();
        assertEquals(0, refreshes);
        assertEquals(0, loads);
        assertEquals(0f, list.getTranslationY(), 0f);
    }
}
