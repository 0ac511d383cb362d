/*
 * Binds FeedBackActivity's layout. The title view, the right-hand action view and the feedback
 * input go into the activity's public fields. Clicks on the right-hand action and on the back view
 * go to the activity's onClick. unbind nulls the three fields but leaves the listeners on the
 * views.
 */
package com.elretor.dajkapp.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elretor.dajkapp.R;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_middle, "field 'tv_middle'");
    target.tv_middle = finder.castView(view, R.id.tv_middle, "field 'tv_middle'");
    // tv_right is both a field and a click source. The activity uses the field to show and style
    // the view, and the click to submit.
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right' and method 'onClick'");
    target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.et_feedback, "field 'editText'");
    target.editText = finder.castView(view, R.id.et_feedback, "field 'editText'");
    view = finder.findRequiredView(source, R.id.tv_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_middle = null;
    target.tv_right = null;
    target.editText = null;
  }
}
