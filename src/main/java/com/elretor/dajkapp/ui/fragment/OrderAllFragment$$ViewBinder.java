/*
 * Binds OrderAllFragment's refresh layout and recycler view to its fields with findRequiredView
 * and castView, and unbind sets both back to null; no click listeners are set.
 */
package com.elretor.dajkapp.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.elretor.dajkapp.R;

public class OrderAllFragment$$ViewBinder<T extends OrderAllFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both ids come from the shared adapter_refresh_recycleview layout.
    view = finder.findRequiredView(source, R.id.easylayout, "field 'easyRefreshLayout'");
    target.easyRefreshLayout = finder.castView(view, R.id.easylayout, "field 'easyRefreshLayout'");
    view = finder.findRequiredView(source, R.id.rcy_refresh_adapter, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rcy_refresh_adapter, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.easyRefreshLayout = null;
    target.recyclerView = null;
  }
}
