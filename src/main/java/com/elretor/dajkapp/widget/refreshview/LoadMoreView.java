/*
 * Declares what EasyRefreshLayout calls on its footer: hide at construction and when a load ends,
 * show when a load starts.
 */
package com.elretor.dajkapp.widget.refreshview;

import android.view.View;

/**
 * The view EasyRefreshLayout shows below its content while loading more.
 */
public interface LoadMoreView {

    void hide();

    void show();

    View getCanClickFailView();
}
