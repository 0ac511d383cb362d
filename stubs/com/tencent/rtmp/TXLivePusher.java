// Stand-in for the Tencent live streaming SDK (com.tencent.rtmp), which no registry here serves:
// the camera pusher. There is no camera or stream: calls answer success, and startPusher with an
// address reports PUSH_EVT_PUSH_BEGIN to the listener on the main thread, as a push that began.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ITXLivePushListener listener;
    private TXLivePushConfig config;
    private TXCloudVideoView previewView;
    private boolean pushing;
    private boolean frontCamera = true;

    public TXLivePusher(Context context) {
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    public void setConfig(TXLivePushConfig config) {
        this.config = config;
    }

    /**
     * Returns true without any filter; the SDK's pusher smooths the camera picture by style and
     * level.
     */
    public boolean setBeautyFilter(int style, int level) {
        return true;
    }

    public void setVideoQuality(int quality) {
    }

    public boolean setMirror(boolean enable) {
        return true;
    }

    public void startCameraPreview(TXCloudVideoView view) {
        this.previewView = view;
    }

    public void stopCameraPreview(boolean clearLastFrame) {
        this.previewView = null;
    }

    /**
     * @return 0, or -1 for an empty address
     */
    public int startPusher(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        pushing = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Read when the event is due, so a listener cleared by then hears nothing.
                if (pushing && listener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString(TXLiveConstants.EVT_DESCRIPTION, "push begin");
                    listener.onPushEvent(TXLiveConstants.PUSH_EVT_PUSH_BEGIN, bundle);
                }
            }
        });
        return 0;
    }

    public void stopPusher() {
        pushing = false;
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Empty, whereas the SDK's pusher pauses the stream here; pushing stays true.
     */
    public void pausePusher() {
    }

    public void resumePusher() {
    }

    public boolean pauseBGM() {
        return true;
    }

    public boolean resumeBGM() {
        return true;
    }

    public boolean turnOnFlashLight(boolean enable) {
        return true;
    }

    /**
     * Only flips a flag; the SDK's pusher turns to the other camera.
     */
    public void switchCamera() {
        frontCamera = !frontCamera;
    }
}
