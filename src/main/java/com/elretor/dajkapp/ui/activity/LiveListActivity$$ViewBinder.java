/*
 * Fills LiveListActivity's seven view fields from the layout by id. Each view is required and cast
 * to the field's type. Clicks on the left title view go to onClick through a debounced listener.
 * unbind sets the same seven fields back to null.
 */
package com.elretor.dajkapp.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elretor.dajkapp.R;

public class LiveListActivity$$ViewBinder<T extends LiveListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_middle, "field 'tv_middle'");
    target.tv_middle = finder.castView(view, R.id.tv_middle, "field 'tv_middle'");
    // Some field names differ from their ids: ll_doc is bound from ll_doc_live, vp_cycle from
    // vp_live and magicIndicator from magic_live. Renaming either the field or the id means
    // changing this lookup too.
    view = finder.findRequiredView(source, R.id.ll_doc_live, "field 'll_doc'");
    target.ll_doc = finder.castView(view, R.id.ll_doc_live, "field 'll_doc'");
    view = finder.findRequiredView(source, R.id.vp_live, "field 'vp_cycle'");
    target.vp_cycle = finder.castView(view, R.id.vp_live, "field 'vp_cycle'");
    view = finder.findRequiredView(source, R.id.vp_live_list, "field 'vp_live_list'");
    target.vp_live_list = finder.castView(view, R.id.vp_live_list, "field 'vp_live_list'");
    view = finder.findRequiredView(source, R.id.magic_live, "field 'magicIndicator'");
    target.magicIndicator = finder.castView(view, R.id.magic_live, "field 'magicIndicator'");
    view = finder.findRequiredView(source, R.id.app_bar_layout, "field 'appBarLayout'");
    target.appBarLayout = finder.castView(view, R.id.app_bar_layout, "field 'appBarLayout'");
    view = finder.findRequiredView(source, R.id.easy_refresh_layout, "field 'easyRefreshLayout'");
    target.easyRefreshLayout = finder.castView(view, R.id.easy_refresh_layout, "field 'easyRefreshLayout'");
    // tv_left is bound only for its click and never kept in a field, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.tv_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * After this runs easyRefreshLayout is null, which is the case that onDataLoaded and
   * onLoadMoreDone check for.
   */
  @Override public void unbind(T target) {
    target.tv_middle = null;
    target.ll_doc = null;
    target.vp_cycle = null;
    target.vp_live_list = null;
    target.magicIndicator = null;
    target.appBarLayout = null;
    target.easyRefreshLayout = null;
  }
}
