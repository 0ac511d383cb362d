/*
 * A one-line text title that switches instantly between two colours on select and deselect, and
 * ignores the scroll-driven enter and leave events. Both colours start at 0 (fully transparent)
 * until set. The setters don't repaint, so a new colour appears only at the next selection change.
 */
package com.elretor.dajkapp.widget.indicator.navigator.common.titles;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.elretor.dajkapp.widget.indicator.navigator.common.abs.IPagerTitleView;

/**
 * A centred one-line title in the normal colour, or the selected colour while selected.
 */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {
    /**
     * Protected so subclasses can blend between the two colours, as the colour-transition title
     * does.
     */
    protected int normalColor;
    protected int selectedColor;

    public SimplePagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        // 10 dp of horizontal padding, for example 30 px at density 3, and no vertical padding.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        // Long titles stay on one line and end in an ellipsis.
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    public int getNormalColor() {
        return normalColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }
}
