/*
 * Wires LoginActivity's layout to its fields and its click handler. bind looks up each view by
 * resource id in source through the Finder, casts it to the field's declared type and stores it on
 * the target. For clickable ids it also installs a DebouncingOnClickListener that forwards to
 * target.onClick. Every lookup uses findRequiredView, so a layout lacking any of these ids makes
 * binding throw rather than leave a null field. unbind clears only the field references, so the
 * fields are null again after it runs.
 */
package com.elretor.dajkapp.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elretor.dajkapp.R;

/**
 * Generic over T, so subclasses of LoginActivity reuse the same binder. Every assignment writes
 * straight to the target's fields, so those fields must stay accessible from this package.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * source is what the Finder searches in. The description strings only feed the error raised
     * when an id is missing, naming the field or method that needed it.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        target.ly_register = finder.castView((View) finder.findRequiredView(source, R.id.ly_register, "field 'ly_register'"), R.id.ly_register, "field 'ly_register'");
        target.ly_login = finder.castView((View) finder.findRequiredView(source, R.id.ly_login, "field 'ly_login'"), R.id.ly_login, "field 'ly_login'");
        // The field name and the resource id differ here: iv_login_corner is bound to
        // iv_login_sanjiao, and iv_register_corner below to iv_register_sanjiao. Renaming either
        // side means keeping the other in step.
        target.iv_login_corner = finder.castView((View) finder.findRequiredView(source, R.id.iv_login_sanjiao, "field 'iv_login_corner'"), R.id.iv_login_sanjiao, "field 'iv_login_corner'");
        target.iv_register_corner = finder.castView((View) finder.findRequiredView(source, R.id.iv_register_sanjiao, "field 'iv_register_corner'"), R.id.iv_register_sanjiao, "field 'iv_register_corner'");
        // When an id is bound both to a field and to onClick, the local view is reused, so one
        // lookup serves both the cast and the listener.
        view = (View) finder.findRequiredView(source, R.id.cb_login_ye, "field 'cb_login_ye' and method 'onClick'");
        target.cb_login_ye = finder.castView(view, R.id.cb_login_ye, "field 'cb_login_ye'");
        // DebouncingOnClickListener ignores a click that arrives before the previous one has been
        // handled, so rapid taps reach onClick once. Every listener forwards to the same onClick,
        // which tells the buttons apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.cb_register_ye, "field 'cb_register_ye' and method 'onClick'");
        target.cb_register_ye = finder.castView(view, R.id.cb_register_ye, "field 'cb_register_ye'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.et_account = finder.castView((View) finder.findRequiredView(source, R.id.et_login_account, "field 'et_account'"), R.id.et_login_account, "field 'et_account'");
        view = (View) finder.findRequiredView(source, R.id.iv_account_del, "field 'iv_account_del' and method 'onClick'");
        target.iv_account_del = finder.castView(view, R.id.iv_account_del, "field 'iv_account_del'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.et_paswd = finder.castView((View) finder.findRequiredView(source, R.id.et_login_paswd, "field 'et_paswd'"), R.id.et_login_paswd, "field 'et_paswd'");
        view = (View) finder.findRequiredView(source, R.id.iv_paswd_del, "field 'iv_paswd_del' and method 'onClick'");
        target.iv_paswd_del = finder.castView(view, R.id.iv_paswd_del, "field 'iv_paswd_del'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The register-side delete icons iv_re_ac_del and iv_re_pa_del get fields here but no
        // click listener, unlike the login-side iv_account_del and iv_paswd_del.
        target.et_regsiter_account = finder.castView((View) finder.findRequiredView(source, R.id.et_register_account, "field 'et_regsiter_account'"), R.id.et_register_account, "field 'et_regsiter_account'");
        target.iv_re_ac_del = finder.castView((View) finder.findRequiredView(source, R.id.iv_re_ac_del, "field 'iv_re_ac_del'"), R.id.iv_re_ac_del, "field 'iv_re_ac_del'");
        target.et_register_password = finder.castView((View) finder.findRequiredView(source, R.id.et_register_password, "field 'et_register_password'"), R.id.et_register_password, "field 'et_register_password'");
        target.iv_re_pa_del = finder.castView((View) finder.findRequiredView(source, R.id.iv_re_pa_del, "field 'iv_re_pa_del'"), R.id.iv_re_pa_del, "field 'iv_re_pa_del'");
        target.et_register_code = finder.castView((View) finder.findRequiredView(source, R.id.et_register_code, "field 'et_register_code'"), R.id.et_register_code, "field 'et_register_code'");
        // Field tv_get_code is bound to id tv_register_code, and its clicks also go to onClick.
        view = (View) finder.findRequiredView(source, R.id.tv_register_code, "field 'tv_get_code' and method 'onClick'");
        target.tv_get_code = finder.castView(view, R.id.tv_register_code, "field 'tv_get_code'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The remaining ids are click-only: no field holds them, so unbind has nothing to clear
        // for them.
        view = (View) finder.findRequiredView(source, R.id.tv_login, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_forget_pawd, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_register, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_register_agreement, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_third_login_weixin, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_third_login_qq, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_third_login_weibo, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Nulls exactly the sixteen fields that bind assigned, in the same order. The click listeners
     * are not removed and still reference target.
     */
    @Override public void unbind(T target) {
        target.ly_register = null;
        target.ly_login = null;
        target.iv_login_corner = null;
        target.iv_register_corner = null;
        target.cb_login_ye = null;
        target.cb_register_ye = null;
        target.et_account = null;
        target.iv_account_del = null;
        target.et_paswd = null;
        target.iv_paswd_del = null;
        target.et_regsiter_account = null;
        target.iv_re_ac_del = null;
        target.et_register_password = null;
        target.iv_re_pa_del = null;
        target.et_register_code = null;
        target.tv_get_code = null;
    }
}
