/*
 * Binds MineOrderActivity's title, tab indicator and ViewPager by id from the source, and fails if
 * any view is missing. Clicks on the tv_left view go through a debouncing listener to the
 * activity's onClick. unbind nulls the three view fields but leaves the click listener on tv_left.
 */
package com.elretor.dajkapp.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elretor.dajkapp.R;
import com.elretor.dajkapp.widget.indicator.MagicIndicator;

public class MineOrderActivity$$ViewBinder<T extends MineOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_middle, "field 'tv_middle'");
    target.tv_middle = finder.castView(view, R.id.tv_middle, "field 'tv_middle'");
    view = finder.findRequiredView(source, R.id.magic_order, "field 'magicIndicator'");
    target.magicIndicator = finder.castView(view, R.id.magic_order, "field 'magicIndicator'");
    view = finder.findRequiredView(source, R.id.vp_order, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.vp_order, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tv_left, "method 'onClick'");
    // The debouncer ignores clicks until it re-enables on the main thread, so a fast double tap
    // finishes the screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * The click listener keeps its reference to target after this, as long as tv_left exists.
   */
  @Override public void unbind(T target) {
    target.tv_middle = null;
    target.magicIndicator = null;
    target.viewPager = null;
  }
}
