/*
 * Connects SearchActivity to its inflated layout. Three views are looked up and cast into the
 * activity's public fields, and the back, clear and search buttons all get listeners that call the
 * same onClick, which branches on the view id. findRequiredView throws when an id is absent, so
 * the layout must contain all six ids. unbind clears only the three fields, and the click
 * listeners stay on their views.
 */
package com.elretor.dajkapp.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elretor.dajkapp.R;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'et_search'");
    target.et_search = finder.castView(view, R.id.et_search, "field 'et_search'");
    view = finder.findRequiredView(source, R.id.vp_search, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.vp_search, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.magic_search, "field 'magicIndicator'");
    target.magicIndicator = finder.castView(view, R.id.magic_search, "field 'magicIndicator'");
    view = finder.findRequiredView(source, R.id.tv_back_search, "method 'onClick'");
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // dispatched, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_search_del, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_search, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.et_search = null;
    target.viewPager = null;
    target.magicIndicator = null;
  }
}
