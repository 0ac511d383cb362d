/*
 * Binds UserInfoNameActivity to its layout. Four views go into tv_middle, tv_right, et_name and
 * iv_del. tv_right, iv_del and tv_left each get a debouncing listener that passes the view to
 * target.onClick. tv_right and iv_del are both stored in a field and made clickable, so each one's
 * findRequiredView result is reused for the cast and the listener. unbind nulls the four fields
 * and leaves the listeners in place.
 */
package com.elretor.dajkapp.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.elretor.dajkapp.R;

public class UserInfoNameActivity$$ViewBinder<T extends com.elretor.dajkapp.ui.activity.UserInfoNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_middle, "field 'tv_middle'");
    target.tv_middle = finder.castView(view, R.id.tv_middle, "field 'tv_middle'");
    // The description names both uses, so a missing tv_right reports the field and the click
    // binding together.
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right' and method 'onClick'");
    target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_change_name, "field 'et_name'");
    target.et_name = finder.castView(view, R.id.et_change_name, "field 'et_name'");
    view = finder.findRequiredView(source, R.id.iv_change_name_del, "field 'iv_del' and method 'onClick'");
    target.iv_del = finder.castView(view, R.id.iv_change_name_del, "field 'iv_del'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // tv_left is bound for clicks only; no field holds it.
    view = finder.findRequiredView(source, R.id.tv_left, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.tv_middle = null;
    target.tv_right = null;
    target.et_name = null;
    target.iv_del = null;
  }
}
