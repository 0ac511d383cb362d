/*
 * Modal spinner dialog. onCreate shows the dialog_loading layout, blocks dismissal by outside
 * touches and starts the frame animation of its image. Every show arms a 30-second timer, and when
 * it fires the handler cancels the dialog if it is still open.
 */
package com.elretor.dajkapp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.elretor.dajkapp.R;

public class LoadingDialog extends Dialog {
    private Context context;
    public LoadingDialog(Context context) {
        super(context, R.style.Dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);

        ImageView imageView = (ImageView) findViewById(R.id.iv_loading);
        // The cast requires the iv_loading drawable to be an AnimationDrawable; any other drawable
        // type throws ClassCastException here.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
    }

    //超时处理handler
    Handler timeoutHandler = new Handler(){
        // A Handler built without a Looper binds to the constructing thread's looper, so the
        // dialog has to be constructed on a thread that has one.
        public void handleMessage(Message msg) {
            try {
                // cancel also fires any cancel listener, unlike dismiss.
                if (isShowing())
                    cancel();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    @Override
    public void show() {
        super.show();
        // Pending timeouts are cleared first, so each show restarts the full 30 seconds: a show at
        // 0 s and another at 20 s closes the dialog at 50 s, not at 30 s.
        timeoutHandler.removeCallbacksAndMessages(null);
        timeoutHandler.sendEmptyMessageDelayed(1, 30000);
    }

}
