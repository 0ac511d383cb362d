/*
 * Binds GuideActivity's layout by storing the required vp_guide view, cast to the field's type, in
 * viewPager. unbind clears that field, and no click listeners are set.
 */
package com.elretor.dajkapp.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.elretor.dajkapp.R;

public class GuideActivity$$ViewBinder<T extends GuideActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_guide, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.vp_guide, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
  }
}
