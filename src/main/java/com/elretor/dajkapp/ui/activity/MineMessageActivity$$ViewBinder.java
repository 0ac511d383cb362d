/*
 * Binds MineMessageActivity's title, message list and refresh layout by id from the source, and
 * fails if any of them is not found. A debouncing click listener on the tv_left view forwards taps
 * to the activity's onClick. On unbind only the three view fields are set to null; the listener
 * stays attached to tv_left and still holds the target.
 */
package com.elretor.dajkapp.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elretor.dajkapp.R;
import com.elretor.dajkapp.widget.refreshview.EasyRefreshLayout;

public class MineMessageActivity$$ViewBinder<T extends MineMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_middle, "field 'tv_middle'");
    target.tv_middle = finder.castView(view, R.id.tv_middle, "field 'tv_middle'");
    view = finder.findRequiredView(source, R.id.rcy_refresh_adapter, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rcy_refresh_adapter, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.easylayout, "field 'easyRefreshLayout'");
    target.easyRefreshLayout = finder.castView(view, R.id.easylayout, "field 'easyRefreshLayout'");
    view = finder.findRequiredView(source, R.id.tv_left, "method 'onClick'");
    // Extra taps that arrive before the debouncer re-enables on the main thread are ignored, so a
    // quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * The tv_left click listener is not removed here, only the field references.
   */
  @Override public void unbind(T target) {
    target.tv_middle = null;
    target.recyclerView = null;
    target.easyRefreshLayout = null;
  }
}
