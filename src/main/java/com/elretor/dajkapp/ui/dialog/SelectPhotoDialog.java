/*
 * Bottom-anchored, full-width dialog offering camera or album, built on the same
 * dialog_select_photo layout as PhotoPickDialog. Unlike that dialog, it performs no photo action
 * itself and reports the choice to a SelectPhotoListener. The option labels can be changed after
 * creation. Every click closes the dialog.
 */
package com.elretor.dajkapp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.elretor.dajkapp.R;

public class SelectPhotoDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private SelectPhotoListener listener;
    private TextView takePhotoView;
    private TextView nativeAlbumView;
    private TextView cancelView;
    /**
     * The listener may be null; the option buttons then only close the dialog.
     */
    public SelectPhotoDialog(Context context,SelectPhotoListener listener) {
        super(context, R.style.Dialog);
        this.context = context;
        this.listener = listener;
    }

    private void bindViews(){
        takePhotoView = (TextView) findViewById(R.id.tv_take_photo);
        nativeAlbumView = (TextView) findViewById(R.id.tv_native_album);
        cancelView = (TextView) findViewById(R.id.tv_select_photo_cancle);
        takePhotoView.setOnClickListener(this);
        nativeAlbumView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    private void setupWindow(Context context){
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);

    }

    /**
     * takePhotoView is assigned in onCreate, which runs on the first show, so a call before
     * showing does nothing.
     */
    public void setTakePhotoText(String text){
        if (takePhotoView != null){
            takePhotoView.setText(text);
        }
    }

    /**
     * Same rule as setTakePhotoText: the label only changes once the dialog has been created.
     */
    public void setNativeAlbumText(String text){
        if (nativeAlbumView != null){
            nativeAlbumView.setText(text);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_take_photo:
                // The listener is called before dismiss, so it runs while the dialog is still
                // showing.
                if (listener != null){
                    listener.onTakePhoto();
                }
                break;
            case R.id.tv_native_album:
                if (listener != null){
                    listener.onNativeAlbum();
                }
                break;
        }
        // The cancel view has no case, so for it this dismiss is the only effect.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ids bound next come from this shared layout, so it must keep the three ids used in
        // bindViews.
        setContentView(R.layout.dialog_select_photo);
        bindViews();
        setupWindow(context);
    }

    public interface SelectPhotoListener{
        void onTakePhoto();
        void onNativeAlbum();
    }

}
