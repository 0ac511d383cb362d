/*
 * Binds FindPaswdActivity's layout. Seven views go into the activity's fields, and five views send
 * their clicks to its onClick. unbind nulls all seven fields but leaves the click listeners in
 * place.
 */
package com.elretor.dajkapp.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elretor.dajkapp.R;

public class FindPaswdActivity$$ViewBinder<T extends FindPaswdActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.v_find_paswd, "field 'v_title'");
    // The field is declared as a plain View, so it is stored without castView.
    target.v_title = view;
    // The code button and both clear icons are stored as well as clickable. The activity disables
    // and re-enables the button during the countdown, and its text watchers toggle the icons'
    // visibility.
    view = finder.findRequiredView(source, R.id.tv_find_paswd_code, "field 'tv_code' and method 'onClick'");
    target.tv_code = finder.castView(view, R.id.tv_find_paswd_code, "field 'tv_code'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.et_find_paswd_phone, "field 'ed_phone'");
    target.ed_phone = finder.castView(view, R.id.et_find_paswd_phone, "field 'ed_phone'");
    view = finder.findRequiredView(source, R.id.et_find_paswd_code, "field 'ed_code'");
    target.ed_code = finder.castView(view, R.id.et_find_paswd_code, "field 'ed_code'");
    view = finder.findRequiredView(source, R.id.et_find_paswd_password, "field 'ed_paswd'");
    target.ed_paswd = finder.castView(view, R.id.et_find_paswd_password, "field 'ed_paswd'");
    view = finder.findRequiredView(source, R.id.iv_find_paswd_phone_del, "field 'iv_phone_del' and method 'onClick'");
    target.iv_phone_del = finder.castView(view, R.id.iv_find_paswd_phone_del, "field 'iv_phone_del'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_find_paswd_paswd_del, "field 'iv_paswd_del' and method 'onClick'");
    target.iv_paswd_del = finder.castView(view, R.id.iv_find_paswd_paswd_del, "field 'iv_paswd_del'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back and confirm views are only click sources and keep no field.
    view = finder.findRequiredView(source, R.id.tv_find_paswd_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_find_paswd_sure, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.v_title = null;
    target.tv_code = null;
    target.ed_phone = null;
    target.ed_code = null;
    target.ed_paswd = null;
    target.iv_phone_del = null;
    target.iv_paswd_del = null;
  }
}
