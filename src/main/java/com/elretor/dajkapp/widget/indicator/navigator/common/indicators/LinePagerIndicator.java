/*
 * Draws a bar along the bottom edge whose two ends slide between titles as the pager scrolls. The
 * navigator supplies each title's outer and content bounds through onPositionsChanged, and the
 * scroll state through onPageScrolled. Each of these calls only stores its values and invalidates.
 * onDraw then works out the bar's rectangle and colour from the stored state. The mode decides
 * which bounds give the ends, and the optional colour list is blended between the current and next
 * title's entries.
 */
package com.elretor.dajkapp.widget.indicator.navigator.common.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.elretor.dajkapp.widget.indicator.navigator.common.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A line at the bottom that slides from title to title as the pager scrolls.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The line is as wide as the title view. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line is as wide as the title's text or content view. */
    public static final int MODE_WRAP_CONTENT = 1;
    /** The line has a fixed width, centred under the title. */
    public static final int MODE_EXACTLY = 2;

    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float lineWidth;
    private List<Integer> colors;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private final ArgbEvaluator evaluator = new ArgbEvaluator();
    /**
     * Both lists start empty, and onDraw draws nothing while titleBounds is empty. In wrap-content
     * mode, contentBounds needs an entry for every title index, because lineLeft and lineRight
     * index it directly.
     */
    private List<Rect> titleBounds = new ArrayList<>();
    private List<Rect> contentBounds = new ArrayList<>();
    private int position;
    private float positionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        // The defaults are 2 dp tall and 20 dp wide, for example 6 px and 60 px at density 3.
        // lineWidth is only used in MODE_EXACTLY.
        float density = context.getResources().getDisplayMetrics().density;
        lineHeight = 2 * density;
        lineWidth = 20 * density;
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public int getMode() {
        return mode;
    }

    /**
     * One colour per title, repeated when fewer; the line blends between them while scrolling.
     */
    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
        invalidate();
    }

    @Override
    public void onPositionsChanged(List<Rect> titleBounds, List<Rect> contentBounds) {
        this.titleBounds = titleBounds;
        this.contentBounds = contentBounds;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titleBounds.isEmpty()) {
            return;
        }
        // Position is clamped into the bounds list, so a pager reporting more pages than titles
        // never indexes past the end. On the last title, next equals current, so the bar stops
        // there.
        int last = titleBounds.size() - 1;
        int current = Math.max(0, Math.min(position, last));
        int next = Math.min(current + 1, last);
        // Past the last title the offset is dropped, so the bar sits still instead of blending
        // toward itself.
        float offset = position > last ? 0 : positionOffset;

        // Each end is interpolated linearly: with current left 0, next left 100 and offset 0.25,
        // the left end is 25.
        line.left = lineLeft(current) + (lineLeft(next) - lineLeft(current)) * offset;
        line.right = lineRight(current) + (lineRight(next) - lineRight(current)) * offset;
        line.bottom = getHeight();
        line.top = getHeight() - lineHeight;
        // Without colours, the paint keeps whatever colour it last had.
        if (colors != null && !colors.isEmpty()) {
            // Colour indices wrap around the list: with two colours, title 3 uses the entry at
            // index 1.
            int from = colors.get(current % colors.size());
            int to = colors.get(next % colors.size());
            paint.setColor((Integer) evaluator.evaluate(offset, from, to));
        }
        canvas.drawRect(line, paint);
    }

    private float lineLeft(int index) {
        if (mode == MODE_WRAP_CONTENT) {
            return contentBounds.get(index).left;
        } else if (mode == MODE_EXACTLY) {
            return titleBounds.get(index).centerX() - lineWidth / 2;
        }
        return titleBounds.get(index).left;
    }

    private float lineRight(int index) {
        if (mode == MODE_WRAP_CONTENT) {
            return contentBounds.get(index).right;
        } else if (mode == MODE_EXACTLY) {
            return titleBounds.get(index).centerX() + lineWidth / 2;
        }
        return titleBounds.get(index).right;
    }
}
