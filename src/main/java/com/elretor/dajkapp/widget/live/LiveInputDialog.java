/*
 * A dialog that builds its view in onCreate and sends through an optional listener when the send
 * button is clicked. The view fields stay null until onCreate runs, which happens the first time
 * the dialog is shown. The listener can be set or replaced at any time.
 */
package com.elretor.dajkapp.widget.live;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.elretor.dajkapp.R;

/**
 * The live room's message input: a text field, a danmaku switch and a send button. Send hands the
 * text, unchecked, to the listener, which refuses what it must; the field is then cleared and the
 * dialog closed.
 */
public class LiveInputDialog extends Dialog implements View.OnClickListener {

    private InputDialogListener listener;
    private EditText inputView;
    private CheckBox danmakuView;

    public interface InputDialogListener {
        void sendMessage(String message, boolean isDanmu);
    }

    public LiveInputDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setListener(InputDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_live_input);
        inputView = (EditText) findViewById(R.id.et_live_input);
        danmakuView = (CheckBox) findViewById(R.id.cb_live_danmaku);
        Button sendView = (Button) findViewById(R.id.btn_live_send);
        // Only the send button is wired to this click handler.
        sendView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_live_send) {
            // Empty text is passed on as well; the listener decides what to drop.
            String message = inputView.getText().toString();
            if (listener != null) {
                listener.sendMessage(message, danmakuView.isChecked());
            }
            // The field is cleared and the dialog dismissed even with no listener, so the text is
            // discarded when nobody listens.
            inputView.setText("");
            dismiss();
        }
    }
}
