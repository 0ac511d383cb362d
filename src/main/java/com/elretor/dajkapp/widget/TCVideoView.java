/*
 * Keeps two pieces of text: statusText from the latest status bundle and a bounded queue of event
 * lines. setLogText rebuilds the overlay TextView from both on every call; clearLog empties them,
 * and disableLog only changes visibility. The overlay is a child that the constructors add over
 * the view's own children.
 */
package com.elretor.dajkapp.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * The video view with a status-text overlay on top: the last status bundle's values, then the
 * latest events. The overlay is hidden while the log is disabled, as it is at first; the text is
 * kept up to date either way.
 */
public class TCVideoView extends TXCloudVideoView {

    /**
     * Cap on the event lines kept; the oldest ones drop first.
     */
    private static final int MAX_EVENT_LINES = 10;

    private TextView logView;
    private String statusText = "";
    /**
     * Newest event last, so removeFirst drops the oldest.
     */
    private final LinkedList<String> eventLines = new LinkedList<>();
    /**
     * Formats the wall-clock time that starts each event line.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);

    public TCVideoView(Context context) {
        super(context);
        initLogView(context);
    }

    public TCVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLogView(context);
    }

    private void initLogView(Context context) {
        logView = new TextView(context);
        logView.setTextColor(Color.WHITE);
        logView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        logView.setBackgroundColor(0x66000000);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                context.getResources().getDisplayMetrics());
        logView.setPadding(padding, padding, padding, padding);
        // Starts hidden, which is the disabled state.
        logView.setVisibility(GONE);
        addView(logView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void disableLog(boolean disable) {
        logView.setVisibility(disable ? GONE : VISIBLE);
        if (!disable) {
            // bringToFront moves the overlay to the end of the child order, so it draws over views
            // added after it.
            logView.bringToFront();
        }
    }

    @Override
    public void clearLog() {
        statusText = "";
        eventLines.clear();
        logView.setText("");
    }

    /**
     * A non-null status replaces the status lines ("KEY: value", keys sorted). A non-null event
     * adds "time eventId description" to the event lines, of which the last 10 are kept.
     */
    @Override
    public void setLogText(Bundle status, Bundle event, int eventId) {
        if (status != null) {
            List<String> keys = new ArrayList<>(status.keySet());
            Collections.sort(keys);
            StringBuilder builder = new StringBuilder();
            for (String key : keys) {
                if (builder.length() > 0) {
                    builder.append('\n');
                }
                // Bundle.get returns an Object, and StringBuilder writes a null value as "null".
                builder.append(key).append(": ").append(status.get(key));
            }
            statusText = builder.toString();
        }
        if (event != null) {
            String description = event.getString(TXLiveConstants.EVT_DESCRIPTION);
            // At 12:03:05, with eventId 2004 and description "ok", the line is "12:03:05 2004 ok";
            // an empty or missing description leaves "12:03:05 2004".
            eventLines.add(timeFormat.format(new Date()) + " " + eventId
                    + (TextUtils.isEmpty(description) ? "" : " " + description));
            // With 10 lines kept, the eleventh add removes the oldest, so the count stays at 10.
            while (eventLines.size() > MAX_EVENT_LINES) {
                eventLines.removeFirst();
            }
        }
        String events = TextUtils.join("\n", eventLines);
        // A newline joins the two parts only when both have text; otherwise one part is empty and
        // plain concatenation is enough.
        if (statusText.length() > 0 && events.length() > 0) {
            logView.setText(statusText + "\n" + events);
        } else {
            logView.setText(statusText + events);
        }
        // Only a shown overlay is raised, since a hidden one has nothing to cover.
        if (logView.getVisibility() == VISIBLE) {
            logView.bringToFront();
        }
    }
}
