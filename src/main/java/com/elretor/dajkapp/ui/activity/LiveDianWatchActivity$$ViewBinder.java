/*
 * Puts the playback screen's views into a LiveDianWatchActivity. bind finds each view by id, casts
 * it into the matching public field, and gives the clickable views debounced listeners that call
 * the target's onClick. unbind sets the four fields back to null. Every lookup uses
 * findRequiredView, so a layout without one of these ids fails during bind, not later.
 */
package com.elretor.dajkapp.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elretor.dajkapp.R;

public class LiveDianWatchActivity$$ViewBinder<T extends LiveDianWatchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each description string names the field or method being bound, so a failure message points
    // at the member whose view is missing.
    view = finder.findRequiredView(source, R.id.dian_live_tcv, "field 'tcVideoView'");
    target.tcVideoView = finder.castView(view, R.id.dian_live_tcv, "field 'tcVideoView'");
    view = finder.findRequiredView(source, R.id.seekbar, "field 'mSeekBar'");
    target.mSeekBar = finder.castView(view, R.id.seekbar, "field 'mSeekBar'");
    // One lookup serves the start button twice: it is kept in iv_start and also gets the click
    // listener.
    view = finder.findRequiredView(source, R.id.iv_start_live_dian, "field 'iv_start' and method 'onClick'");
    target.iv_start = finder.castView(view, R.id.iv_start_live_dian, "field 'iv_start'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.progress_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.progress_time, "field 'tv_time'");
    // The close view only gets a click handler and is never kept in a field, so unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.dian_live_closed, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tcVideoView = null;
    target.mSeekBar = null;
    target.iv_start = null;
    target.tv_time = null;
  }
}
