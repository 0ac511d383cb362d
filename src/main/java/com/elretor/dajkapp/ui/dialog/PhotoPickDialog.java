/*
 * Bottom-anchored, full-width dialog for choosing a photo source. onCreate inflates
 * dialog_select_photo, wires its three option views and, in setupWindow, creates an
 * ImageFileHelper for the owning activity. Taking a photo and picking from the album are passed to
 * that helper with the activity, and every click then dismisses the dialog.
 */
package com.elretor.dajkapp.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.elretor.dajkapp.R;
import com.elretor.dajkapp.util.ImageFileHelper;

/**
 * @describe 选择图片弹窗
 */
public class PhotoPickDialog extends Dialog implements View.OnClickListener{
    /**
     * An Activity rather than a plain Context is kept because ImageFileHelper.create, takePhoto
     * and pickFromAlbum all take an Activity.
     */
    private Activity activity;

    private TextView takePhotoView;
    private TextView nativeAlbumView;
    private TextView cancelView;

    /**
     * The picker is assigned only in setupWindow, during onCreate, so it exists once the dialog
     * has been shown, which is when its views can be clicked.
     */
    private ImageFileHelper picker;

    public PhotoPickDialog(Activity activity) {
        super(activity, R.style.Dialog);
        this.activity = activity;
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
        // Bottom gravity with MATCH_PARENT width makes the dialog span the screen along its lower
        // edge.
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);

        picker = ImageFileHelper.create(activity);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_take_photo:
                picker.takePhoto(activity);
                break;
            case R.id.tv_native_album:
                picker.pickFromAlbum(activity);
                break;
            case R.id.tv_select_photo_cancle:
                // cancel already closes the dialog and fires any cancel listener; the dismiss that
                // follows does nothing more on a dialog that is already closed.
                cancel();
                break;
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_photo);
        bindViews();
        setupWindow(activity);
    }

}
