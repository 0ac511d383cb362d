/*
 * Wires the profile tab's layout to MineFragment. bind finds six views in the inflated source and
 * stores them in the fragment's fields, and gives ten clickable views a listener that forwards to
 * the fragment's single onClick, which tells them apart by view id. unbind clears the six fields,
 * which stay null until the next bind.
 */
package com.elretor.dajkapp.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elretor.dajkapp.R;

public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field or method when the id is
    // missing from the layout, so every id here must exist in the bound layout. view is reused as
    // a scratch variable for each lookup.
    view = finder.findRequiredView(source, R.id.v_mine_fragment, "field 'view'");
    target.view = view;
    view = finder.findRequiredView(source, R.id.cir_mine, "field 'civ_head'");
    // castView converts the found view to the field's declared type, and a mismatched type in the
    // layout also fails with the quoted description.
    target.civ_head = finder.castView(view, R.id.cir_mine, "field 'civ_head'");
    view = finder.findRequiredView(source, R.id.tv_mine_nick_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_mine_nick_name, "field 'tv_name'");
    // tv_mine_yuyue is both stored in a field and made clickable, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.tv_mine_yuyue, "field 'tv_yuyue' and method 'onClick'");
    target.tv_yuyue = finder.castView(view, R.id.tv_mine_yuyue, "field 'tv_yuyue'");
    // DebouncingOnClickListener drops clicks that follow too closely on the last one, so a quick
    // double tap does not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.v_mine_yuyue, "field 'v_mine_yuyue'");
    target.v_mine_yuyue = view;
    view = finder.findRequiredView(source, R.id.ll_user_huanzhe, "field 'll_huanzhe'");
    target.ll_huanzhe = finder.castView(view, R.id.ll_user_huanzhe, "field 'll_huanzhe'");
    // From here on the views are only click targets, and no field keeps them.
    view = finder.findRequiredView(source, R.id.ll_change_userinfo, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mine_info, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mine_order, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mine_focus, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_mine_message, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mine_online, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mine_phone, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mine_setting, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mine_healthy_meals, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared here; the listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.view = null;
    target.civ_head = null;
    target.tv_name = null;
    target.tv_yuyue = null;
    target.v_mine_yuyue = null;
    target.ll_huanzhe = null;
  }
}
