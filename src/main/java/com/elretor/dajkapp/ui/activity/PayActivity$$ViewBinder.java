/*
 * Wires the payment screen's views into PayActivity. bind stores the amount text, the kaquan count
 * text and the title in fields. Each of the four payment check boxes gets both a field and a
 * listener. The back and confirm buttons get only a listener. Every listener forwards to
 * target.onClick, which tells the views apart by id. unbind clears the seven fields but leaves all
 * six listeners in place.
 */
package com.elretor.dajkapp.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elretor.dajkapp.R;

public class PayActivity$$ViewBinder<T extends PayActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.tv_middle = finder.castView((View) finder.findRequiredView(source, R.id.tv_middle, "field 'tv_middle'"), R.id.tv_middle, "field 'tv_middle'");
        target.tv_money = finder.castView((View) finder.findRequiredView(source, R.id.tv_pay_money, "field 'tv_money'"), R.id.tv_pay_money, "field 'tv_money'");
        // view is reused for each lookup that needs both a field and a listener, so the cast and
        // the listener land on the same instance.
        View view;
        // The description names both uses, so an error for a missing id states that the field and
        // the method both depend on it.
        view = (View) finder.findRequiredView(source, R.id.cb_pay_zhifubao, "field 'cb_zhifubao' and method 'onClick'");
        target.cb_zhifubao = finder.castView(view, R.id.cb_pay_zhifubao, "field 'cb_zhifubao'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.cb_pay_xianxia, "field 'cb_xianxia' and method 'onClick'");
        target.cb_xianxia = finder.castView(view, R.id.cb_pay_xianxia, "field 'cb_xianxia'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.cb_pay_weixin, "field 'cb_weixin' and method 'onClick'");
        target.cb_weixin = finder.castView(view, R.id.cb_pay_weixin, "field 'cb_weixin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.cb_pay_kaquan, "field 'cb_kaquan' and method 'onClick'");
        target.cb_kaquan = finder.castView(view, R.id.cb_pay_kaquan, "field 'cb_kaquan'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // tv_health is bound to the kaquan count view, so the quota summary that PayActivity
        // writes into tv_health appears there.
        target.tv_health = finder.castView((View) finder.findRequiredView(source, R.id.tv_pay_kaquan_count, "field 'tv_health'"), R.id.tv_pay_kaquan_count, "field 'tv_health'");
        // The back and confirm buttons have no field. Only their clicks reach onClick.
        view = (View) finder.findRequiredView(source, R.id.tv_left, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_pay_sure, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Only the fields are cleared. The listeners set in bind still hold the target until the views
     * themselves go away.
     */
    @Override public void unbind(T target) {
        target.tv_middle = null;
        target.tv_money = null;
        target.cb_zhifubao = null;
        target.cb_xianxia = null;
        target.cb_weixin = null;
        target.cb_kaquan = null;
        target.tv_health = null;
    }
}
