/*
 * Callbacks EasyRefreshLayout makes on its header: onReset when idle, onMove on every offset
 * change, onReleased then onRefreshing on a release past the threshold, and onComplete from
 * refreshComplete.
 */
package com.elretor.dajkapp.widget.refreshview;

/**
 * A pull-to-refresh header view of EasyRefreshLayout.
 */
public interface RefreshHeader {

    void onReset();

    /**
     * Called whenever the header's offset changes.
     * EasyRefreshLayout passes the new offset first and the one before it second.
     */
    void onMove(float currentOffset, float previousOffset, float threshold, boolean pulling, State state);

    void onReleased();

    void onRefreshing();

    void onComplete();
}
