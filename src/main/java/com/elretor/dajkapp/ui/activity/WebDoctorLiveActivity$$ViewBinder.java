/*
 * Binds WebDoctorLiveActivity's views and clicks. bind looks up each required view by id in source
 * and casts four of them into the target's public fields. tv_left, ll_web_start_video and
 * ll_web_start_live get a debouncing listener that forwards to target.onClick, where the id
 * selects the action. unbind clears the four fields and leaves the listeners in place.
 */
package com.elretor.dajkapp.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elretor.dajkapp.R;

public class WebDoctorLiveActivity$$ViewBinder<T extends com.elretor.dajkapp.ui.activity.WebDoctorLiveActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing, naming the field in the error.
    view = finder.findRequiredView(source, R.id.tv_middle, "field 'tv_middle'");
    target.tv_middle = finder.castView(view, R.id.tv_middle, "field 'tv_middle'");
    view = finder.findRequiredView(source, R.id.web_view_doctor_live, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.web_view_doctor_live, "field 'mWebView'");
    // ll_live and ll_video are fields only; handleIntent toggles their visibility.
    view = finder.findRequiredView(source, R.id.ll_web_live, "field 'll_live'");
    target.ll_live = finder.castView(view, R.id.ll_web_live, "field 'll_live'");
    view = finder.findRequiredView(source, R.id.ll_web_video, "field 'll_video'");
    target.ll_video = finder.castView(view, R.id.ll_web_video, "field 'll_video'");
    // The three clickable views are found but not stored in fields.
    view = finder.findRequiredView(source, R.id.tv_left, "method 'onClick'");
    // Debouncing drops repeat clicks until the main thread runs again, so one tap starts a live
    // stream or chat only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_web_start_video, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_web_start_live, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only fields are cleared; the listeners stay on the views.
    target.tv_middle = null;
    target.mWebView = null;
    target.ll_live = null;
    target.ll_video = null;
  }
}
