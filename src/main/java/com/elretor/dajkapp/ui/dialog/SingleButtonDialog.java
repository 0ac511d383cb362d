/*
 * Single-button confirmation dialog that reuses the dialog_logout layout with its cancel view
 * hidden. The window is 80% of the screen width. Only the confirm view gets a click listener, and
 * a click on it calls SingleButtonListener.onConfirm without closing the dialog.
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

public class SingleButtonDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private SingleButtonListener listener;

    private TextView titleView;
    private TextView sureView;
    private TextView cancelView;

    public SingleButtonDialog(Context context, SingleButtonListener listener) {
        super(context, R.style.Dialog);
        this.context = context;
        this.listener = listener;
    }

    private void setupWindow(){
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) (DisplayUtils.getScreenWidth(context) * 0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);

    }

    private void bindViews(){
        titleView = (TextView) findViewById(R.id.tv_dialog_title);
        sureView = (TextView) findViewById(R.id.tv_dialog_sure);
        cancelView = (TextView) findViewById(R.id.tv_dialog_cancle);
        // GONE hides the cancel view and removes it from layout, so only the confirm view can be
        // tapped.
        cancelView.setVisibility(View.GONE);
        sureView.setOnClickListener(this);
    }

    /**
     * titleView is bound in onCreate, so the title must be set after the dialog has been shown
     * once, or the call is ignored.
     */
    public void setTitle(String title){
        if(titleView != null){
            titleView.setText(title);
        }
    }

    @Override
    public void onClick(View view) {
        // Unlike LogoutDialog there is no dismiss here: the dialog stays open after confirm until
        // the listener or caller closes it, or the user leaves with back, which a default Dialog
        // allows.
        switch (view.getId()){
            case R.id.tv_dialog_sure:
                // The listener is used without a null check, so it must be non-null.
                listener.onConfirm();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_logout);
        bindViews();
        setupWindow();
    }

    public interface SingleButtonListener{
        void onConfirm();
    }
}
