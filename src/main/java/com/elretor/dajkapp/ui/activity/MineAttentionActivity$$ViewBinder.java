/*
 * Connects MineAttentionActivity to its layout. bind finds the title text, the refresh layout and
 * the list by id, stores them in the target's fields, and puts a debouncing click listener on the
 * back view that forwards to onClick. unbind nulls the three fields, so the target no longer
 * references those views.
 */
package com.elretor.dajkapp.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elretor.dajkapp.R;
import com.elretor.dajkapp.widget.refreshview.EasyRefreshLayout;

public class MineAttentionActivity$$ViewBinder<T extends MineAttentionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is required and then cast to the field's type; a missing id or a wrong type fails
    // with the quoted field name.
    view = finder.findRequiredView(source, R.id.tv_middle, "field 'tv_middle'");
    target.tv_middle = finder.castView(view, R.id.tv_middle, "field 'tv_middle'");
    view = finder.findRequiredView(source, R.id.easylayout_mine_attention, "field 'easyRefreshLayout'");
    target.easyRefreshLayout = finder.castView(view, R.id.easylayout_mine_attention, "field 'easyRefreshLayout'");
    view = finder.findRequiredView(source, R.id.rcy_mine_attention, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rcy_mine_attention, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tv_left, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
  }

  @Override public void unbind(T target) {
    target.tv_middle = null;
    target.easyRefreshLayout = null;
    target.recyclerView = null;
  }
}
