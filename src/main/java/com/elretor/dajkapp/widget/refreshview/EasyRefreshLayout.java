/*
 * Wraps one content view with a pull-down refresh header and a pull-up load-more footer, both
 * created here and kept just outside the content's bounds. Touches pass through
 * onInterceptTouchEvent and onTouchEvent into startDrag, which picks a drag mode only when the
 * content can't scroll further that way. Moves then change headerOffset or loadOffset, and
 * applyOffsets turns those into view translations. On release, releaseHeader or releaseLoadMore
 * either settles at the threshold and calls the listener, or animates back to zero.
 * refreshComplete and loadMoreComplete end those states, and animateTo keeps at most one animator
 * running, shared by both offsets.
 */
package com.elretor.dajkapp.widget.refreshview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.elretor.dajkapp.widget.refreshview.defaults.DefaultLoadMoreView;
import com.elretor.dajkapp.widget.refreshview.defaults.DefaultRefreshHeader;

/**
 * A layout around one content view. Pulling down while the content is at its top shows the
 * RefreshHeader; a release past the header's height refreshes (RefreshListener.onRefresh) until
 * refreshComplete. Pulling up while the content is at its bottom shows the LoadMoreView; a release
 * past its height loads more (RefreshListener.onLoadMore, once) until loadMoreComplete.
 */
public class EasyRefreshLayout extends ViewGroup {
    /** Share of the finger's movement that moves the header or the content (drag resistance). */
    private static final float DRAG_RATE = 0.5f;
    /**
     * Length in milliseconds of every offset animation started by animateTo.
     */
    private static final int DURATION = 300;
    /** How long "completed" stays in view before the header goes back. */
    private static final int COMPLETE_DELAY = 400;

    public interface RefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Header and load-more views are children 0 and 1, because they are added in the constructor
     * before any inflated child.
     */
    private final View headerView;
    private final View loadMoreView;
    /**
     * Minimum vertical movement, in pixels, before startDrag may begin a drag.
     */
    private final int touchSlop;
    /**
     * 60dp in pixels, used as the threshold whenever a view's measured height is still 0; at
     * density 2.0 this is 120 px.
     */
    private final int defaultHeight;

    private RefreshListener listener;
    private boolean enablePullToRefresh = true;
    private boolean enableLoadMore = true;

    /**
     * Advances only along RESET, PULL, ALL, REFRESHING, COMPLETE, RESET (or PULL back to RESET on
     * a short pull); startDrag refuses to start unless it is RESET.
     */
    private State state = State.RESET;
    /**
     * True from a release past the load-more threshold until loadMoreComplete; while set, no new
     * drag of either kind can start.
     */
    private boolean loadingMore;
    /**
     * Pixels the header and content are moved down; never negative, because moves clamp at 0.
     */
    private float headerOffset;
    /**
     * Pixels the load-more view and content are moved up; never negative, for the same reason.
     */
    private float loadOffset;
    /** 0: no drag, 1: pulling the header down, -1: pulling the content up to load more. */
    private int dragMode;
    /**
     * downX and downY hold the touch-down point for the slop test; lastY is the previous move's Y,
     * so each move applies only its own delta.
     */
    private float downX, downY, lastY;
    /**
     * The running offset animation, or null; a non-null value also blocks startDrag.
     */
    private ValueAnimator animator;

    public EasyRefreshLayout(Context context) {
        this(context, null);
    }

    public EasyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        defaultHeight = (int) (60 * getResources().getDisplayMetrics().density);
        headerView = new DefaultRefreshHeader(context);
        loadMoreView = new DefaultLoadMoreView(context);
        addView(headerView);
        addView(loadMoreView);
        // Starts the header in its idle look and the footer hidden, so nothing shows before the
        // first drag.
        header().onReset();
        loadMore().hide();
    }

    public void setRefreshListener(RefreshListener listener) {
        this.listener = listener;
    }

    public void setEnablePullToRefresh(boolean enable) {
        enablePullToRefresh = enable;
    }

    public void setEnableLoadMore(boolean enable) {
        enableLoadMore = enable;
    }

    /** Ends a refresh: the header shows "completed", then goes back. */
    public void refreshComplete() {
        if (state != State.REFRESHING) {
            return;
        }
        // COMPLETE keeps startDrag blocked until the end runnable restores RESET.
        state = State.COMPLETE;
        header().onComplete();
        // Waits 400 ms, then animates for 300 ms back to 0; the runnable runs only if the
        // animation was not cancelled, so a cancelled return leaves state at COMPLETE.
        animateTo(true, 0, COMPLETE_DELAY, new Runnable() {
            @Override
            public void run() {
                state = State.RESET;
                header().onReset();
            }
        });
    }

    /** Ends a load-more: the load-more view hides and the content moves back. */
    public void loadMoreComplete() {
        if (!loadingMore) {
            return;
        }
        // Cleared before hiding so that a second call returns early.
        loadingMore = false;
        loadMore().hide();
        animateTo(false, 0, 0, null);
    }

    private RefreshHeader header() {
        return (RefreshHeader) headerView;
    }

    private LoadMoreView loadMore() {
        return (LoadMoreView) loadMoreView;
    }

    /**
     * The first child that is neither the header nor the footer; null when no content was added,
     * and every caller handles that case.
     */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != loadMoreView) {
                return child;
            }
        }
        return null;
    }

    private int headerHeight() {
        int h = headerView.getMeasuredHeight();
        // Falls back to defaultHeight before measurement or when the header measures 0 tall, so
        // the release threshold is never 0.
        return h > 0 ? h : defaultHeight;
    }

    private int loadMoreHeight() {
        int h = loadMoreView.getMeasuredHeight();
        return h > 0 ? h : defaultHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        View content = getContentView();
        if (content != null) {
            // Content fills the padded area exactly; Math.max keeps the size at or above 0 when
            // the padding is larger than the layout.
            content.measure(MeasureSpec.makeMeasureSpec(Math.max(w, 0), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(h, 0), MeasureSpec.EXACTLY));
        }
        // Header and footer get the full width, but an unspecified height, so each takes its own
        // natural height, which later becomes the pull threshold.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        headerView.measure(MeasureSpec.makeMeasureSpec(Math.max(w, 0), MeasureSpec.EXACTLY), unspecified);
        loadMoreView.measure(MeasureSpec.makeMeasureSpec(Math.max(w, 0), MeasureSpec.EXACTLY), unspecified);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = r - l - getPaddingRight();
        int bottom = b - t - getPaddingBottom();
        View content = getContentView();
        if (content != null) {
            // The content stays at its resting bounds; scrolling it by a drag is done only through
            // translation in applyOffsets.
            content.layout(left, top, right, bottom);
        }
        // Both sit just outside the content and are clipped until pulled into view.
        headerView.layout(left, top - headerView.getMeasuredHeight(), right, top);
        // The footer starts at the content's bottom edge and extends below it.
        loadMoreView.layout(left, bottom, right, bottom + loadMoreView.getMeasuredHeight());
        // Re-applied on every layout so an offset in progress survives a relayout.
        applyOffsets();
    }

    private void applyOffsets() {
        headerView.setTranslationY(headerOffset);
        // Negative translation lifts the footer from below the bottom edge into view as loadOffset
        // grows.
        loadMoreView.setTranslationY(-loadOffset);
        View content = getContentView();
        if (content != null) {
            // The content follows whichever view is pulled; with headerOffset 120 and loadOffset 0
            // it sits 120 px lower.
            content.setTranslationY(headerOffset - loadOffset);
        }
    }

    /** Whether the content (or the first scrolling view on screen inside it) can scroll in the direction. */
    private boolean canContentScroll(int direction) {
        View content = getContentView();
        if (content == null) {
            return false;
        }
        View target = findScrollable(content);
        // direction -1 asks whether it can scroll toward its top, and 1 toward its bottom; with no
        // scrolling view found, the content view itself is asked.
        return (target != null ? target : content).canScrollVertically(direction);
    }

    private static View findScrollable(View view) {
        // Depth-first search that returns the view itself when it is one of the known scrolling
        // types.
        if (view instanceof ScrollingView || view instanceof AbsListView
                || view instanceof ScrollView || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // Only children that are visible and at least partly on screen are searched, so a
                // hidden page in a pager is skipped.
                View found = child.getVisibility() == VISIBLE && child.getLocalVisibleRect(new Rect()) ? findScrollable(child) : null;
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A disabled layout never intercepts, so children get every touch.
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == 0) {
                    startDrag(ev);
                }
                break;
            default:
                break;
        }
        // Returns true once a drag has begun; from then on the gesture goes to onTouchEvent and
        // the child it was headed for receives a cancel.
        return dragMode != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            // Seen here when no child took the down event, for example over empty content.
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == 0) {
                    startDrag(ev);
                    break;
                }
                // DRAG_RATE halves the finger's movement: 40 px down adds 20 px to the header.
                float dy = (ev.getY() - lastY) * DRAG_RATE;
                lastY = ev.getY();
                if (dragMode == 1) {
                    setHeaderOffset(Math.max(0, headerOffset + dy));
                } else {
                    // Subtracts dy because an upward finger move (dy < 0) must grow loadOffset;
                    // clamping at 0 keeps the footer from going below its rest.
                    setLoadOffset(Math.max(0, loadOffset - dy));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // dragMode is cleared before the release, so the animated setHeaderOffset calls
                // report pulling as false.
                int mode = dragMode;
                dragMode = 0;
                if (mode == 1) {
                    releaseHeader();
                } else if (mode == -1) {
                    releaseLoadMore();
                }
                break;
            default:
                break;
        }
        // Consumes every event so the layout keeps receiving the rest of the gesture.
        return true;
    }

    private void onDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        lastY = downY;
        // A new touch always starts with no drag, even if the last gesture ended without UP or
        // CANCEL.
        dragMode = 0;
    }

    /** Starts a drag once the finger has moved vertically past the touch slop. */
    private void startDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // Rejects a move that is within the slop, mostly sideways, or arrives while an animation,
        // a refresh or a load-more is in progress.
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) < Math.abs(dx)
                || animator != null || state != State.RESET || loadingMore) {
            return;
        }
        // A downward pull starts a refresh drag only when the content can't scroll further up;
        // otherwise the gesture is left to the content and tried again on the next move.
        if (dy > 0 && enablePullToRefresh && !canContentScroll(-1)) {
            dragMode = 1;
            state = State.PULL;
        } else if (dy < 0 && enableLoadMore && !canContentScroll(1)) {
            dragMode = -1;
        }
        // Resetting lastY here keeps the touch slop already travelled from jumping the header on
        // the first drag move.
        lastY = ev.getY();
    }

    private void setHeaderOffset(float offset) {
        float previous = headerOffset;
        headerOffset = offset;
        applyOffsets();
        // DefaultRefreshHeader's body reads its first offset as the new one and the second as the old.
        header().onMove(offset, previous, headerHeight(), dragMode == 1, state);
    }

    private void setLoadOffset(float offset) {
        loadOffset = offset;
        applyOffsets();
    }

    private void releaseHeader() {
        // With a 120 px header, releasing at headerOffset 150 refreshes and settles at 120;
        // releasing at 90 animates back to 0.
        if (headerOffset >= headerHeight()) {
            // The header receives onReleased while state is ALL, then onRefreshing after state
            // becomes REFRESHING.
            state = State.ALL;
            header().onReleased();
            state = State.REFRESHING;
            header().onRefreshing();
            animateTo(true, headerHeight(), 0, null);
            if (listener != null) {
                // Called once per release, after the settle animation has started.
                listener.onRefresh();
            }
        } else {
            animateTo(true, 0, 0, new Runnable() {
                @Override
                public void run() {
                    state = State.RESET;
                    header().onReset();
                }
            });
        }
    }

    private void releaseLoadMore() {
        // Same threshold rule as the header: the footer's height, or defaultHeight when that
        // height is 0.
        if (loadOffset >= loadMoreHeight()) {
            loadingMore = true;
            loadMore().show();
            animateTo(false, loadMoreHeight(), 0, null);
            if (listener != null) {
                // Runs once; loadingMore then blocks new drags until loadMoreComplete.
                listener.onLoadMore();
            }
        } else {
            animateTo(false, 0, 0, null);
        }
    }

    private void animateTo(final boolean isHeader, float to, long delay, final Runnable end) {
        if (animator != null) {
            // On cancel the old animator flags itself as cancelled, so its end runnable is
            // skipped; its onAnimationEnd then finds animator unchanged and clears it before the
            // new one is stored.
            animator.cancel();
        }
        // Starts from the current offset, so a release in mid-pull animates smoothly from where
        // the finger left it.
        final ValueAnimator anim = ValueAnimator.ofFloat(isHeader ? headerOffset : loadOffset, to);
        anim.setDuration(DURATION);
        anim.setStartDelay(delay);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                if (isHeader) {
                    setHeaderOffset(value);
                } else {
                    setLoadOffset(value);
                }
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears the shared field only if it still points at this animator, so an older
                // animation ending late can't clear a newer one.
                if (animator == anim) {
                    animator = null;
                }
                if (!cancelled && end != null) {
                    end.run();
                }
            }
        });
        animator = anim;
        anim.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Jumps to the end so the states never stay halfway.
        if (animator != null) {
            // end() jumps to the final offset and runs the end listener without a cancel, so a
            // pending reset still happens.
            animator.end();
        }
        super.onDetachedFromWindow();
    }
}
