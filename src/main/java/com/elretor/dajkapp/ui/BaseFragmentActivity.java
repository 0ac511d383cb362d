/*
 * Base class for support FragmentActivity screens. onCreate sets the layout from getLayoutId,
 * registers with AppManager, binds ButterKnife views and then calls initViews. onDestroy unbinds
 * and unregisters before the framework teardown. The pause, resume and stop overrides only call
 * super.
 */
package com.elretor.dajkapp.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;

import com.elretor.dajkapp.app.AppManager;
import com.elretor.dajkapp.ui.dialog.LoadingDialog;

public abstract class BaseFragmentActivity extends FragmentActivity{
    private LoadingDialog loadingDialog;

    protected abstract int getLayoutId();
    protected abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        AppManager.getInstance().addActivity(this);
        ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this);
        // initViews runs after binding, so bound fields are already set when a subclass uses them.
        initViews();
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
