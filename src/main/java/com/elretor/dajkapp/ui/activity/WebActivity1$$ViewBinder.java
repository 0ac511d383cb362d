/*
 * Binds WebActivity1's views and clicks. bind looks up each required view by id in source and
 * casts five of them into the target's public fields. tv_web_left, tv_web_right, ll_web_zixun and
 * ll_web_phone each get a debouncing listener that forwards to target.onClick. unbind clears the
 * five fields and leaves the listeners in place.
 */
package com.elretor.dajkapp.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elretor.dajkapp.R;

public class WebActivity1$$ViewBinder<T extends com.elretor.dajkapp.ui.activity.WebActivity1>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // tv_web_left is both a field and a click target, so the same found view is cast into tv_left
    // and then given the listener.
    view = finder.findRequiredView(source, R.id.tv_web_left, "field 'tv_left' and method 'onClick'");
    target.tv_left = finder.castView(view, R.id.tv_web_left, "field 'tv_left'");
    // The debouncing listener drops repeat clicks until the main thread runs again, so one tap on
    // back or follow calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_web_right, "field 'tv_right' and method 'onClick'");
    target.tv_right = finder.castView(view, R.id.tv_web_right, "field 'tv_right'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two views are fields only and get no click listener.
    view = finder.findRequiredView(source, R.id.tv_web_middle, "field 'tv_middle'");
    target.tv_middle = finder.castView(view, R.id.tv_web_middle, "field 'tv_middle'");
    view = finder.findRequiredView(source, R.id.ll_web_doctor_title, "field 'll_title'");
    target.ll_title = finder.castView(view, R.id.ll_web_doctor_title, "field 'll_title'");
    view = finder.findRequiredView(source, R.id.web1_view, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.web1_view, "field 'mWebView'");
    // ll_web_zixun and ll_web_phone have no fields and get only the listener.
    view = finder.findRequiredView(source, R.id.ll_web_zixun, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_web_phone, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only fields are cleared; the listeners stay on the views.
    target.tv_left = null;
    target.tv_right = null;
    target.tv_middle = null;
    target.ll_title = null;
    target.mWebView = null;
  }
}
