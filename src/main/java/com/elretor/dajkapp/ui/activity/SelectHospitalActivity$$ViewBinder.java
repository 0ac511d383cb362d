/*
 * Fills SelectHospitalActivity's title, list and refresh-layout fields from the layout. The left
 * header button is wired to its onClick through a debouncing listener, which drops a repeated tap
 * until the first one is handled. A missing id makes findRequiredView throw. unbind nulls the
 * three fields and leaves the listener in place.
 */
package com.elretor.dajkapp.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elretor.dajkapp.R;

public class SelectHospitalActivity$$ViewBinder<T extends SelectHospitalActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_middle, "field 'tv_middle'");
    target.tv_middle = finder.castView(view, R.id.tv_middle, "field 'tv_middle'");
    view = finder.findRequiredView(source, R.id.rcy_select_hospital, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rcy_select_hospital, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.easylayout_select_hospital, "field 'easyRefreshLayout'");
    target.easyRefreshLayout = finder.castView(view, R.id.easylayout_select_hospital, "field 'easyRefreshLayout'");
    view = finder.findRequiredView(source, R.id.tv_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_middle = null;
    target.recyclerView = null;
    target.easyRefreshLayout = null;
  }
}
