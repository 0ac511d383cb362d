/*
 * Assigns the refresh layout and recycler view fields of OrderUnpaidFragment from the views with
 * ids easylayout and rcy_refresh_adapter, and sets both fields back to null on unbind.
 */
package com.elretor.dajkapp.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.elretor.dajkapp.R;

public class OrderUnpaidFragment$$ViewBinder<T extends OrderUnpaidFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent, and castView
    // converts the view to the field's declared type.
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
