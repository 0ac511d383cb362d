/*
 * Binds SelectKeshiActivity's title and its two lists from ids used only on this screen. It wires
 * four clickable views, for back, search, the web-page row and help, to the shared onClick through
 * debouncing listeners. Each lookup uses findRequiredView, which throws when the id is missing
 * from the layout. unbind clears only the three view fields, and the listeners stay attached to
 * their views.
 */
package com.elretor.dajkapp.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elretor.dajkapp.R;

public class SelectKeshiActivity$$ViewBinder<T extends SelectKeshiActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_middle_select_keshi, "field 'tv_middle'");
    target.tv_middle = finder.castView(view, R.id.tv_middle_select_keshi, "field 'tv_middle'");
    view = finder.findRequiredView(source, R.id.rcy_select_keshi, "field 'rcy_keshi'");
    target.rcy_keshi = finder.castView(view, R.id.rcy_select_keshi, "field 'rcy_keshi'");
    view = finder.findRequiredView(source, R.id.rcy_select_keshi_child, "field 'rcy_keshi_child'");
    target.rcy_keshi_child = finder.castView(view, R.id.rcy_select_keshi_child, "field 'rcy_keshi_child'");
    // All four listeners forward to the same method, so the activity tells the buttons apart by
    // the clicked view's id.
    view = finder.findRequiredView(source, R.id.tv_left_select_keshi, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_keshi_search, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_keshi_jingzhun, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_right_select_keshi, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_middle = null;
    target.rcy_keshi = null;
    target.rcy_keshi_child = null;
  }
}
