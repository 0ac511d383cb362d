/*
 * Confirmation dialog with a title, a confirm view and a cancel view, sized to 80% of the screen
 * width. onCreate inflates dialog_logout, binds both buttons to this dialog as click listener and
 * sizes the window. A click on confirm calls LogoutListener.onConfirm, and any click then
 * dismisses the dialog.
 */
package com.elretor.dajkapp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.elretor.dajkapp.R;
import com.elretor.dajkapp.util.DisplayUtils;

public class LogoutDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private LogoutListener listener;

    private TextView titleView;
    private TextView sureView;
    private TextView cancelView;

    public LogoutDialog(Context context,LogoutListener listener) {
        super(context, R.style.Dialog);
        this.context = context;
        this.listener = listener;
    }

    private void setupWindow(){
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is 80% of the screen, truncated: a 1080 px wide screen gives 864 px.
        params.width = (int) (DisplayUtils.getScreenWidth(context) * 0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    private void bindViews(){
        titleView = (TextView) findViewById(R.id.tv_dialog_title);
        sureView = (TextView) findViewById(R.id.tv_dialog_sure);
        cancelView = (TextView) findViewById(R.id.tv_dialog_cancle);
        sureView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    /**
     * titleView stays null until onCreate runs on the first show, so a call before that does
     * nothing.
     */
    public void setTitle(String title){
        if(titleView != null){
            titleView.setText(title);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_dialog_sure:
                // The listener is not null-checked, so the constructor must receive a non-null one
                // before confirm can be clicked.
                listener.onConfirm();
                break;
        }
        // Cancel has no case of its own and reaches this dismiss too.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_logout);
        bindViews();
        setupWindow();
    }

    public interface LogoutListener{
        void onConfirm();
    }
}
