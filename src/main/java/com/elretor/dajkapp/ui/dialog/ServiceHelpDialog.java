/*
 * Guide overlay dialog whose content is one FrameLayout, sized to 90% of the screen width.
 * showFirstGuide and showSecondGuide swap the layout's background between two guide images. Any
 * tap on the layout closes the dialog.
 */
package com.elretor.dajkapp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.elretor.dajkapp.R;
import com.elretor.dajkapp.util.DisplayUtils;

public class ServiceHelpDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private FrameLayout helpLayout;

    public ServiceHelpDialog(Context context) {
        super(context, R.style.Dialog);
        this.context = context;
    }

    private void bindViews(){
        helpLayout = (FrameLayout) findViewById(R.id.fl_dialog_service);
        helpLayout.setOnClickListener(this);
    }



    private void setupWindow(){
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // 90% of the screen width, truncated: a 1080 px screen gives 972 px.
        params.width = (int) (DisplayUtils.getScreenWidth(context) * 0.9);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);

    }

    /**
     * helpLayout exists only after onCreate, that is after the first show; a call before that
     * changes nothing.
     */
    public void showSecondGuide(){
        if (helpLayout != null){
            helpLayout.setBackgroundResource(R.mipmap.service_float_img_guide02);
        }
    }

    public void showFirstGuide(){
        if (helpLayout != null){
            helpLayout.setBackgroundResource(R.mipmap.service_float_img_guide01);
        }
    }

    @Override
    public void onClick(View view) {
        // The one case does nothing, so a tap on the layout just reaches dismiss.
        switch (view.getId()) {
            case R.id.fl_dialog_service:
                break;
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_service_help);
        bindViews();
        setupWindow();
    }

}
