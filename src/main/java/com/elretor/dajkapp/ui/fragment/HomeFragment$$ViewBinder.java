/*
 * Looks up each home-screen view by id in the given source, casts it to its field's type where
 * needed and stores it on the target fragment. It then attaches debouncing click listeners that
 * forward the message icon and the search text to the target's onClick. unbind clears the same
 * five fields, so they hold views only between bind and unbind.
 */
package com.elretor.dajkapp.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elretor.dajkapp.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.view = finder.findRequiredView(source, R.id.view_fragment_home, "field 'view'");
    target.easyRefreshLayout = finder.castView(finder.<View>findRequiredView(source, R.id.easylayout_home, "field 'easyRefreshLayout'"), R.id.easylayout_home, "field 'easyRefreshLayout'");
    target.mWebView = finder.castView(finder.<View>findRequiredView(source, R.id.webview_home, "field 'mWebView'"), R.id.webview_home, "field 'mWebView'");
    target.linearLayout = finder.castView(finder.<View>findRequiredView(source, R.id.ll_home_title, "field 'linearLayout'"), R.id.ll_home_title, "field 'linearLayout'");
    // One lookup serves both the iv_message field and its click listener, and the description
    // names both uses.
    view = finder.findRequiredView(source, R.id.iv_home_msg, "field 'iv_message' and method 'onClick'");
    target.iv_message = finder.castView(view, R.id.iv_home_msg, "field 'iv_message'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The search text gets only a listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_home_search, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.view = null;
    target.easyRefreshLayout = null;
    target.mWebView = null;
    target.linearLayout = null;
    target.iv_message = null;
  }
}
