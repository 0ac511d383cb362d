/*
 * Screens call takePhoto or pickFromAlbum and pass themselves as the Activity. Both build an
 * intent and hand it to start(), which reports whether any app accepted it; when none did, a toast
 * follows. The camera path first clears getPhotoFile() and exposes it through getPhotoUri(). The
 * album path asks for a cropped result through putCropExtras and falls back from ACTION_PICK to
 * ACTION_GET_CONTENT.
 */
package com.elretor.dajkapp.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Starts the camera or the album for a head picture. The camera writes into getPhotoFile() and
 * answers request 2001; the album answers request 2000 with the cropped picture as a Bitmap in
 * the result's "data" extra. One instance is shared, so the file is the same for the screen that
 * reads the result.
 */
public class ImageFileHelper {
    public static final int REQUEST_ALBUM = 2000;
    public static final int REQUEST_CAMERA = 2001;
    /** Size of the square picture the album crops to. */
    private static final int CROP_SIZE = 200;

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static ImageFileHelper instance;
    private final Context context;

    private ImageFileHelper(Context context) {
        // Holding the application context rather than the caller's keeps the shared instance from
        // holding an Activity alive.
        this.context = context.getApplicationContext();
    }

    public static ImageFileHelper create(Activity activity) {
        return getInstance(activity);
    }

    /**
     * Synchronized so that two threads cannot create two instances. Later calls ignore their
     * context, because the first call fixed the instance.
     */
    public static synchronized ImageFileHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ImageFileHelper(context);
        }
        return instance;
    }

    /**
     * The camera's picture. The name is fixed, so it is found again after the process was
     * restarted while the camera was open.
     */
    public File getPhotoFile() {
        // The app's own external directory needs no storage permission.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is not available; the StorageUtils
        // directory is used in that case.
        if (dir == null) {
            dir = new File(StorageUtils.getPatDirectory());
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "head_photo.jpg");
    }

    public void takePhoto(Activity activity) {
        File file = getPhotoFile();
        // An old picture must not pass for a new one.
        if (file.exists()) {
            file.delete();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getPhotoUri(activity, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // start() returns false only when no app handles the intent.
        if (!start(activity, intent, REQUEST_CAMERA)) {
            ToastUtil.showToast("没有找到相机");
        }
    }

    public void pickFromAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        putCropExtras(intent);
        if (!start(activity, intent, REQUEST_ALBUM)) {
            // When no app handles ACTION_PICK on the images collection, a generic chooser for any
            // image type is tried with the same crop extras.
            Intent content = new Intent(Intent.ACTION_GET_CONTENT);
            content.setType("image/*");
            putCropExtras(content);
            if (!start(activity, content, REQUEST_ALBUM)) {
                ToastUtil.showToast("没有找到相册");
            }
        }
    }

    private void putCropExtras(Intent intent) {
        // Asks the picker for a 1:1 crop at CROP_SIZE by CROP_SIZE pixels (200 by 200), returned
        // inline because return-data is true.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        intent.putExtra("return-data", true);
    }

    /**
     * From Android 7 a file:// Uri may not leave the app, so the file goes through the
     * FileProvider "<package>.fileprovider" there.
     */
    private Uri getPhotoUri(Activity activity, File file) {
        String authority = activity.getPackageName() + ".fileprovider";
        // resolveContentProvider returns null when the manifest declares no provider under that
        // authority; then, as on versions below N, a file Uri is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && activity.getPackageManager().resolveContentProvider(authority, 0) != null) {
            try {
                // getUriForFile throws IllegalArgumentException when the file lies outside the
                // provider's configured paths; the exception is logged and a file Uri is used
                // instead.
                return FileProvider.getUriForFile(activity, authority, file);
            } catch (IllegalArgumentException e) {
                Logger.logInfo("FileProvider does not share " + file);
            }
        }
        return Uri.fromFile(file);
    }

    private boolean start(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
