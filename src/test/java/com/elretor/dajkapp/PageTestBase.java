/*
 * Helpers that act like a user on the screens. They search view trees, tap text, pull lists and
 * swipe pagers with synthetic touch events, and play the web page's side of the JS bridge. Each
 * gesture is followed by running the main looper, so its effects are in place before the test
 * checks them.
 */
package com.elretor.dajkapp;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretor.dajkapp.widget.refreshview.EasyRefreshLayout;
import com.github.lzyzsd.jsbridge.BridgeWebView;


import java.net.URLEncoder;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Finding views, the user's gestures on lists, and the page's side of the web bridge. */
public abstract class PageTestBase extends ServerTestBase {

    /**
     * Base URL of the local server, ending in a slash, used to build the page URLs the tests
     * expect.
     */
    protected static String base() {
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    /** The first view of that type in the tree. */
    protected static <T extends View> T find(View root, Class<T> type) {
        // Searches depth-first in child order, checking the root itself first, and returns null
        // when nothing matches.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text view showing exactly that text. */
    protected static TextView findText(View root, String text) {
        // Only the whole text matches, so a view showing a longer text that merely contains it is
        // not found.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text: the nearest view around it that takes taps gets the click. */
    protected static void tap(View root, String text) {
        View v = findText(root, text);
        // Walks up the parents until a view has a click listener, so a label inside a row clicks
        // the row. The text must be on screen and some ancestor must take clicks.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    protected static int rows(View root) {
        // Counts the adapter's items rather than the laid-out children, so rows not yet scrolled
        // into view still count.
        return find(root, RecyclerView.class).getAdapter().getItemCount();
    }

    protected static void clickRow(View root, int position) {
        RecyclerView list = find(root, RecyclerView.class);
        // The row is scrolled to and laid out first, because findViewHolderForAdapterPosition only
        // finds holders that are attached.
        list.scrollToPosition(position);
        settle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets layout passes and animations run to their end. */
    protected static void settle() {
        // Advances the main looper clock by one second, running every task that falls due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Page 1 shows 10 rows; a pull-up adds page 2 (up to total rows), a pull-down shows page 1 again,
     * and the next pull-up must bring page 2 again, not page 3.
     */
    protected static void pageByGestures(final View list, final int total) throws Exception {
        // settle between pulls lets each refresh's animations run out before the next drag starts.
        await(() -> rows(list) == 10);
        pullUp(list);
        await(() -> rows(list) == total);
        settle();
        pullDown(list);
        await(() -> rows(list) == 10);
        settle();
        pullUp(list);
        await(() -> rows(list) == total);
    }

    /** Scrolls the list to its top and pulls it down. */
    protected static void pullDown(View root) {
        // Scrolling to the top first makes the downward drag act on the refresh layout rather than
        // scroll the list.
        find(root, RecyclerView.class).scrollToPosition(0);
        settle();
        drag(find(root, EasyRefreshLayout.class), 300);
    }

    /** Scrolls the list to its end and pulls it up. */
    protected static void pullUp(View root) {
        RecyclerView list = find(root, RecyclerView.class);
        // Scrolling to the last item first lets the upward drag reach the load-more at the list's
        // end.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        drag(find(root, EasyRefreshLayout.class), -300);
    }

    private static void drag(EasyRefreshLayout layout, int distance) {
        // Idles afterwards, so the work posted when the finger lifts runs before returning.
        drag(layout, 0, distance);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Swipes the pager one page on, as a finger would. */
    protected static void swipeLeft(View pager) {
        // Drags left by two thirds of the width; for a 900 px pager that is dx = -600.
        drag(pager, -pager.getWidth() * 2 / 3, 0);
        settle();
    }

    private static void drag(View view, int dx, int dy) {
        // x starts half of dx off centre so the gesture is centred on the view: with width 900 and
        // dx -600, x runs from 750 to 150. Ten moves 10 ms apart, then an up at 120 ms, make one
        // steady drag.
        float x = view.getWidth() / 2f - dx / 2f;
        float y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10f, y + dy * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** Acts as the page: sends a bridge message through the web view's client. */
    protected static void send(BridgeWebView webView, String handler, String json) throws Exception {
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "yy://message/" + handler + "?data=" + URLEncoder.encode(json, "UTF-8"));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
