/*
 * Binds the views of a WebLiveActivity to its public fields and sends clicks on the watch button,
 * the left title-bar view and the consult layout to the activity's single onClick, which switches
 * on the view id. bind must run after the layout is inflated so that each required view can be
 * found. unbind clears only the three fields and leaves the listeners on the views.
 */
package com.elretor.dajkapp.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.elretor.dajkapp.R;

public class WebLiveActivity$$ViewBinder<T extends WebLiveActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the id is absent, so the layout must contain
    // every id listed here.
    view = finder.findRequiredView(source, R.id.tv_middle, "field 'tv_middle'");
    target.tv_middle = finder.castView(view, R.id.tv_middle, "field 'tv_middle'");
    view = finder.findRequiredView(source, R.id.web_view_live, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.web_view_live, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.tv_web_live_pay_watch, "field 'tv_watch' and method 'onClick'");
    target.tv_watch = finder.castView(view, R.id.tv_web_live_pay_watch, "field 'tv_watch'");
    // The debouncing listener ignores a repeat tap that arrives before the previous click has been
    // handled, so a double tap reaches onClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // tv_left and the consult layout get listeners but no field, so unbind has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.tv_left, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_web_live_zixun, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.tv_middle = null;
    target.mWebView = null;
    target.tv_watch = null;
  }
}
