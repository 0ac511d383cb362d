/*
 * Dialog that sends the user to this app's page in the system settings. onCreate inflates
 * dialog_permission, wires the settings and cancel views and sizes the window to 80% of the
 * display width. The settings click starts the app-details settings screen for this package. Every
 * click, that one included, then closes the dialog.
 */
package com.elretor.dajkapp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.elretor.dajkapp.R;

public class PermissionDialog extends Dialog implements View.OnClickListener{
    private Context context;

    private TextView permissionView;
    private TextView settingsView;
    private TextView cancelView;

    public PermissionDialog(Context context) {
        super(context, R.style.Dialog);
        this.context = context;
    }

    private void bindViews(){
        settingsView = (TextView) findViewById(R.id.tv_sure_);
        cancelView = (TextView) findViewById(R.id.tv_cancale_);
        permissionView = (TextView) findViewById(R.id.tv_dialog_permis);
        settingsView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    private void setupWindow(Context context){
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outmetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outmetrics);
        // Width comes from the default display metrics: a display 720 px wide gives a dialog width
        // of 576 px.
        int screenWidth = outmetrics
                .widthPixels;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) (screenWidth*0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //去设置权限
            case R.id.tv_sure_:
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The settings action reads the package: URI to choose which app's details page to
                // open, here the app that owns the stored context.
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                context.startActivity(intent);
                break;
        }
        // Cancel has no case and only reaches this dismiss.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission);
        bindViews();
        setupWindow(context);
    }
}
