/*
 * Binds UserInfoActivity to its layout. bind finds five views and stores them in tv_middle,
 * circleImageView, tv_name, tv_phone and tv_sex. It then attaches a debouncing listener to five
 * clickable rows, and each listener passes the view to target.onClick, which picks the action by
 * view id. unbind nulls the five fields so the activity keeps no view references; the listeners
 * stay on the views.
 */
package com.elretor.dajkapp.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.elretor.dajkapp.R;

public class UserInfoActivity$$ViewBinder<T extends com.elretor.dajkapp.ui.activity.UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_middle, "field 'tv_middle'");
    target.tv_middle = finder.castView(view, R.id.tv_middle, "field 'tv_middle'");
    // castView casts the found view to the field's declared type, here CircleImageView. If the
    // layout element has another type, binding fails with a message naming 'circleImageView'.
    view = finder.findRequiredView(source, R.id.cir_userinfo, "field 'circleImageView'");
    target.circleImageView = finder.castView(view, R.id.cir_userinfo, "field 'circleImageView'");
    view = finder.findRequiredView(source, R.id.tv_userinfo_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_userinfo_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_userinfo_phone, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.tv_userinfo_phone, "field 'tv_phone'");
    view = finder.findRequiredView(source, R.id.tv_userinfo_sex, "field 'tv_sex'");
    target.tv_sex = finder.castView(view, R.id.tv_userinfo_sex, "field 'tv_sex'");
    // The back, head, name, phone and gender rows share one handler method. Each row gets its own
    // listener instance, but all of them call the same target method.
    view = finder.findRequiredView(source, R.id.tv_left, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_change_head, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_userinfo_name, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_userinfo_phone, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_userinfo_sex, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Must cover every field assigned in bind; a bound field left out here keeps its view referenced
   * after unbind.
   */
  @Override public void unbind(T target) {
    target.tv_middle = null;
    target.circleImageView = null;
    target.tv_name = null;
    target.tv_phone = null;
    target.tv_sex = null;
  }
}
