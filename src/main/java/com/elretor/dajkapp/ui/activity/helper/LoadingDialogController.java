/*
 * Owns one loading dialog per controller, which subclasses show while a request runs. showDialog
 * shows it only if it isn't already showing, and dismissDialog hides it only if it is showing.
 * Both methods print and swallow any exception.
 */
package com.elretor.dajkapp.ui.activity.helper;

import android.content.Context;

import com.elretor.dajkapp.ui.dialog.LoadingDialog;

/**
 * 加载提示框 基类
 */

public class LoadingDialogController {
    private LoadingDialog dialog;
    private Context context;

    public LoadingDialogController(Context context) {
        this.dialog = new LoadingDialog(context);
    }

    /**
     * 显示加载提示框
     */
    public void showDialog(){
        try {
            if(dialog == null){
                dialog = new LoadingDialog(context);
            }
            if (!dialog.isShowing()){
                dialog.show();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 隐藏加载提示框
     */
    public void dismissDialog(){
        try {
            if(dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
