/*
 * Subclasses supply the count, one title per index and an optional indicator. The navigator asks
 * for all of them again on each rebuild, and changes reach it through the DataSetObservable below.
 */
package com.elretor.dajkapp.widget.indicator.navigator.common.abs;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * Gives a CommonNavigator its titles and its indicator. Call notifyDataSetChanged after the
 * titles changed, and the navigator builds them again.
 */
public abstract class NavigatorAdapter {
    /**
     * Holds the observers that navigators register; notifyChanged calls onChanged on each of them.
     */
    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    /**
     * May return null for no indicator.
     */
    public abstract IPagerIndicator getIndicator(Context context);

    public final void notifyDataSetChanged() {
        // Each registered navigator rebuilds at once, calling getCount, getTitleView and
        // getIndicator again.
        observable.notifyChanged();
    }

    public final void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
