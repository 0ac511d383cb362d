/*
 * Wires the subscription screen's views into MineSubscribeActivity. bind looks up the title text,
 * the tab indicator and the pager by id and casts each into its field on the target. It gives the
 * back button a listener that forwards to target.onClick. findRequiredView throws if an id is
 * missing from the layout, so every one of these ids must stay in it. unbind clears the three
 * fields but leaves the listener on the back button.
 */
package com.elretor.dajkapp.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elretor.dajkapp.R;
import com.elretor.dajkapp.widget.indicator.MagicIndicator;

public class MineSubscribeActivity$$ViewBinder<T extends MineSubscribeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.tv_middle = finder.castView((View) finder.findRequiredView(source, R.id.tv_middle, "field 'tv_middle'"), R.id.tv_middle, "field 'tv_middle'");
        target.magicIndicator = finder.castView((View) finder.findRequiredView(source, R.id.magic_subscribe, "field 'magicIndicator'"), R.id.magic_subscribe, "field 'magicIndicator'");
        target.viewPager = finder.castView((View) finder.findRequiredView(source, R.id.vp_subscribe, "field 'viewPager'"), R.id.vp_subscribe, "field 'viewPager'");
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_left, "method 'onClick'");
        // The debouncing listener drops clicks that come in quick succession, so a fast double tap
        // on back calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override public void unbind(T target) {
        target.tv_middle = null;
        target.magicIndicator = null;
        target.viewPager = null;
    }
}
