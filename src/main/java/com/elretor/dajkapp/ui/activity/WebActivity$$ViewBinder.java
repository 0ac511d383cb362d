/*
 * Binds WebActivity's views and clicks. bind looks up each required view by id in source and casts
 * three of them into the target's public fields. It gives tv_left, ll_web_zixun and ll_web_phone a
 * debouncing listener that forwards to target.onClick, where the id picks the action. unbind
 * clears only the three fields and leaves the listeners on the views.
 */
package com.elretor.dajkapp.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elretor.dajkapp.R;

public class WebActivity$$ViewBinder<T extends com.elretor.dajkapp.ui.activity.WebActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.tv_middle, "field 'tv_middle'");
    target.tv_middle = finder.castView(view, R.id.tv_middle, "field 'tv_middle'");
    view = finder.findRequiredView(source, R.id.web_view, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.web_view, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.ll_web_fangtan, "field 'll_fangtan'");
    target.ll_fangtan = finder.castView(view, R.id.ll_web_fangtan, "field 'll_fangtan'");
    view = finder.findRequiredView(source, R.id.tv_left, "method 'onClick'");
    // DebouncingOnClickListener drops further clicks until the main thread has run once more, so a
    // double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    // Nulling the fields lets the views be released after the activity unbinds.
    target.tv_middle = null;
    target.mWebView = null;
    target.ll_fangtan = null;
  }
}
