/*
 * Binds seven views of WebOrderDetailsActivity to its fields. It sends clicks on cancel, pay,
 * confirm, the left title-bar view and the customer-service view to the activity's onClick, which
 * switches on the view id. The order layout and the already-paid view are bound without listeners.
 * Every view is looked up with findRequiredView, so a layout that lacks any of these ids makes
 * bind fail. unbind clears the seven fields but leaves the click listeners attached.
 */
package com.elretor.dajkapp.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.elretor.dajkapp.R;

public class WebOrderDetailsActivity$$ViewBinder<T extends WebOrderDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_middle, "field 'tv_middle'");
    target.tv_middle = finder.castView(view, R.id.tv_middle, "field 'tv_middle'");
    view = finder.findRequiredView(source, R.id.web_view_order_details, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.web_view_order_details, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.ll_web_order, "field 'll_order'");
    target.ll_order = finder.castView(view, R.id.ll_web_order, "field 'll_order'");
    // The view found here is both stored in the field and given the listener, so the activity can
    // change its visibility and receive its clicks.
    view = finder.findRequiredView(source, R.id.tv_web_cancle_order, "field 'tv_cancle_order' and method 'onClick'");
    target.tv_cancle_order = finder.castView(view, R.id.tv_web_cancle_order, "field 'tv_cancle_order'");
    // Each listener forwards the clicked view, and the activity's switch on its id picks the
    // action. A repeat tap that arrives before the previous click is handled is ignored.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_web_pay_order, "field 'tv_pay' and method 'onClick'");
    target.tv_pay = finder.castView(view, R.id.tv_web_pay_order, "field 'tv_pay'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_web_already_pay, "field 'tv_already_pay'");
    target.tv_already_pay = finder.castView(view, R.id.tv_web_already_pay, "field 'tv_already_pay'");
    view = finder.findRequiredView(source, R.id.tv_web_sure_order, "field 'tv_sure_order' and method 'onClick'");
    target.tv_sure_order = finder.castView(view, R.id.tv_web_sure_order, "field 'tv_sure_order'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // tv_left and tv_web_kefu get listeners only and have no activity field, so unbind does not
    // touch them.
    view = finder.findRequiredView(source, R.id.tv_left, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_web_kefu, "method 'onClick'");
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
    target.ll_order = null;
    target.tv_cancle_order = null;
    target.tv_pay = null;
    target.tv_already_pay = null;
    target.tv_sure_order = null;
  }
}
