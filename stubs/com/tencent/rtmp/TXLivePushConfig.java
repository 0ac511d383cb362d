// Stand-in for the Tencent live streaming SDK (com.tencent.rtmp), which no registry here serves:
// the pusher's settings, kept but unused since the stand-in encodes nothing.
package com.tencent.rtmp;

import android.graphics.Bitmap;

public class TXLivePushConfig {
    private boolean autoAdjustBitrate = true;
    private Bitmap pauseImg;
    private int pauseFlag;
    private int videoResolution;
    private int videoBitrate;
    private int hardwareAcceleration;

    public void setAutoAdjustBitrate(boolean enable) {
        this.autoAdjustBitrate = enable;
    }

    public void setPauseImg(Bitmap bitmap) {
        this.pauseImg = bitmap;
    }

    public void setPauseFlag(int flag) {
        this.pauseFlag = flag;
    }

    public void setVideoResolution(int resolution) {
        this.videoResolution = resolution;
    }

    public void setVideoBitrate(int bitrate) {
        this.videoBitrate = bitrate;
    }

    public void setHardwareAcceleration(int mode) {
        this.hardwareAcceleration = mode;
    }
}
