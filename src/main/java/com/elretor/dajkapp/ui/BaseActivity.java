/*
 * Base class for plain activities. onCreate sets the layout from getLayoutId, registers the
 * activity with AppManager, binds ButterKnife views, creates the loading dialog and then hands
 * over to initViews. showLoading and hideLoading toggle that one shared dialog. onDestroy undoes
 * the setup in reverse.
 */
package com.elretor.dajkapp.ui;

import android.app.Activity;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.elretor.dajkapp.app.AppManager;
import com.elretor.dajkapp.ui.dialog.LoadingDialog;
import com.elretor.dajkapp.ui.receiver.LogoutStateReceiver;

public abstract class BaseActivity extends Activity{
    private LoadingDialog loadingDialog;

    /**
     * Rebuilds the dialog if the field is null and shows it only when it is not already showing,
     * so repeated calls never stack dialogs; any exception is printed and ignored, so callers get
     * no failure signal.
     */
    public void showLoading(){
        try {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideLoading(){
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract int getLayoutId();
    protected abstract void initViews();
    /**
     * This method only calls LogoutStateReceiver.notifyLogout; whatever happens on logout is
     * decided there, not here.
     */
    public void logout() {
        LogoutStateReceiver.notifyLogout(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // The same instance is removed in onDestroy, which keeps AppManager's add and remove calls
        // paired per activity.
        AppManager.getInstance().addActivity(BaseActivity.this);
        ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this);
        // initViews runs last, so subclasses can rely on the content view, the bound fields and
        // the loading dialog already existing.
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Closes the loading dialog, unbinds the views and removes this activity from AppManager
        // before the framework teardown in super.onDestroy.
        hideLoading();
        ButterKnife.unbind(this);
        AppManager.getInstance().removeActivity(BaseActivity.this);
        super.onDestroy();
    }
}
