/*
 * Binds NewsFragment's top view and bridge web view to its fields, and forwards taps on the search
 * icon to its onClick through a debouncing listener. unbind clears only the two fields.
 */
package com.elretor.dajkapp.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elretor.dajkapp.R;

public class NewsFragment$$ViewBinder<T extends NewsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_fragment_news, "field 'view'");
    target.view = view;
    view = finder.findRequiredView(source, R.id.webview_news, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webview_news, "field 'mWebView'");
    // The search icon is only a click target, so no field holds it.
    view = finder.findRequiredView(source, R.id.iv_search_news, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.view = null;
    target.mWebView = null;
  }
}
