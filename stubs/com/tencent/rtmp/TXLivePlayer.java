// Stand-in for the Tencent live streaming SDK (com.tencent.rtmp), which no registry here serves:
// the player. There is no decoder or picture: startPlay with an address answers 0 and reports
// PLAY_EVT_PLAY_BEGIN on the main thread. An on-demand type plays a silent clip of
// VOD_DURATION_SECONDS: a progress event each second while not paused (seek moves the position),
// then PLAY_EVT_PLAY_END.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;
    public static final int PLAY_TYPE_VOD_FLV = 2;

    /**
     * Length of the silent clip an on-demand address plays.
     */
    public static final int VOD_DURATION_SECONDS = 60;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;
    private TXLivePlayConfig config;
    private TXCloudVideoView playerView;
    private boolean playing;
    private boolean paused;
    private boolean vod;
    private boolean mute;
    private int position;

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (!playing || paused) {
                return;
            }
            position = Math.min(position + 1, VOD_DURATION_SECONDS);
            Bundle bundle = new Bundle();
            bundle.putInt(TXLiveConstants.EVT_PLAY_PROGRESS, position);
            bundle.putInt(TXLiveConstants.EVT_PLAY_DURATION, VOD_DURATION_SECONDS);
            notifyEvent(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, bundle);
            if (position >= VOD_DURATION_SECONDS) {
                playing = false;
                notifyEvent(TXLiveConstants.PLAY_EVT_PLAY_END, new Bundle());
            } else {
                mainHandler.postDelayed(this, 1000);
            }
        }
    };

    public TXLivePlayer(Context context) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public void setConfig(TXLivePlayConfig config) {
        this.config = config;
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.playerView = view;
    }

    /**
     * Does nothing, whereas the SDK's player rotates the rendered picture by this value.
     */
    public void setRenderRotation(int rotation) {
    }

    /**
     * Does nothing; the SDK's player uses the mode to fill or fit the picture in the view.
     */
    public void setRenderMode(int mode) {
    }

    /**
     * Only stored, as there is no sound; the SDK's player silences its audio here.
     */
    public void setMute(boolean mute) {
        this.mute = mute;
    }

    /**
     * @return 0, or -1 for an empty address
     */
    public int startPlay(String url, int playType) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        mainHandler.removeCallbacksAndMessages(null);
        playing = true;
        paused = false;
        position = 0;
        vod = playType >= PLAY_TYPE_VOD_FLV;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString(TXLiveConstants.EVT_DESCRIPTION, "play begin");
                notifyEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, bundle);
                if (vod) {
                    mainHandler.postDelayed(progressTick, 1000);
                }
            }
        });
        return 0;
    }

    /**
     * clearLastFrame is ignored because there is no picture, while the SDK's player can blank the
     * view here.
     */
    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        paused = false;
        mainHandler.removeCallbacksAndMessages(null);
        return 0;
    }

    public void pause() {
        if (playing && !paused) {
            paused = true;
            mainHandler.removeCallbacks(progressTick);
        }
    }

    public void resume() {
        if (playing && paused) {
            paused = false;
            if (vod) {
                mainHandler.postDelayed(progressTick, 1000);
            }
        }
    }

    /**
     * Moves an on-demand clip to the given second, within the clip.
     */
    public int seek(int seconds) {
        if (vod) {
            position = Math.max(0, Math.min(seconds, VOD_DURATION_SECONDS));
        }
        return 0;
    }

    /**
     * @return -1: the stand-in records nothing
     */
    public int stopRecord() {
        return -1;
    }

    private void notifyEvent(int event, Bundle bundle) {
        if (listener != null) {
            listener.onPlayEvent(event, bundle);
        }
    }
}
