/*
 * Connects a BindPhoneActivity to its inflated layout. bind looks up each required view by id in
 * source and stores four of them in the activity's public fields. It also sends clicks on four
 * views to the activity's single onClick method. unbind clears only those fields, so the click
 * listeners stay attached to the views.
 */
package com.elretor.dajkapp.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elretor.dajkapp.R;

public class BindPhoneActivity$$ViewBinder<T extends BindPhoneActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the description string, when the id is missing from source.
    // A layout that lacks any of these views therefore stops binding here rather than leaving a
    // null field behind.
    view = finder.findRequiredView(source, R.id.tv_middle, "field 'tv_middle'");
    target.tv_middle = finder.castView(view, R.id.tv_middle, "field 'tv_middle'");
    view = finder.findRequiredView(source, R.id.et_bind_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_bind_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.et_bind_phone_code, "field 'et_code'");
    target.et_code = finder.castView(view, R.id.et_bind_phone_code, "field 'et_code'");
    view = finder.findRequiredView(source, R.id.tv_bind_phone_get_code, "field 'tv_get_code' and method 'onClick'");
    target.tv_get_code = finder.castView(view, R.id.tv_bind_phone_get_code, "field 'tv_get_code'");
    // The get-code view is both stored and clickable. The debouncing listener drops repeat taps
    // that arrive before the previous click has been handled, and target.onClick tells the views
    // apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back, clear and bind views only need a click route, so no field is set for them.
    view = finder.findRequiredView(source, R.id.tv_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_bind_phone_del, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_bind_phone, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_middle = null;
    target.et_phone = null;
    target.et_code = null;
    target.tv_get_code = null;
  }
}
