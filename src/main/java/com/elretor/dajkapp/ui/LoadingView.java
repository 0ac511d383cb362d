/*
 * Layout view that owns a loading dialog built from the context passed to its constructor.
 * showLoading shows the dialog only when it isn't already showing, and hideLoading dismisses it
 * only when it is showing. Exceptions from either call are printed and swallowed.
 */
package com.elretor.dajkapp.ui;

import android.content.Context;
import android.widget.LinearLayout;

import com.elretor.dajkapp.ui.dialog.LoadingDialog;

public class LoadingView extends LinearLayout {
    private LoadingDialog loadingDialog;
    private Context context;
    /**
     * Only the one-argument constructor exists, so this view is created in code; XML inflation
     * calls the two-argument form.
     */
    public LoadingView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context){
        // The context is kept so the dialog can be rebuilt in showLoading with the same owner.
        this.context = context;
        loadingDialog = new LoadingDialog(context);
    }

    public void showLoading(){
        try {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(context);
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

}
