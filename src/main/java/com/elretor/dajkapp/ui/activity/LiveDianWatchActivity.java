/*
 * Plays a single on-demand video through TXLivePlayer into a TCVideoView, with a start/pause
 * button, a seek bar and a time label. initViews creates the player, sets the window flags, wires
 * up the seek bar and registers a call-state listener. Playback starts only when a tap reaches
 * startPlay, which checks url with checkUrl and picks playType. onPlayEvent moves the seek bar and
 * label, and handleError or the end event resets them. The playing and paused flags are shared by
 * onClick, the lifecycle methods and the callbacks, and they decide whether a tap starts, pauses
 * or resumes.
 */
package com.elretor.dajkapp.ui.activity;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.elretor.dajkapp.R;
import com.elretor.dajkapp.util.ToastUtil;
import com.elretor.dajkapp.ui.BaseActivity;
import com.elretor.dajkapp.widget.TCVideoView;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;

import java.util.Locale;

public class LiveDianWatchActivity extends BaseActivity implements ITXLivePlayListener {
    @Bind(R.id.dian_live_tcv)
    public TCVideoView tcVideoView;
    @Bind(R.id.seekbar)
    public SeekBar mSeekBar;
    @Bind(R.id.iv_start_live_dian)
    public ImageView iv_start;
    @Bind(R.id.progress_time)
    public TextView tv_time;
    /**
     * Created in initViews, so onPause and onResume can call it before any playback starts;
     * startPlay makes a new one only when it is null, and onDestroy sets it to null.
     */
    private TXLivePlayer player;
    /**
     * Time in milliseconds of the last seek-bar update or user seek; onPlayEvent ignores progress
     * events that arrive less than 500 ms after it.
     */
    private long lastProgressTime = 0;
    /**
     * True while the user drags the thumb; progress events are dropped meanwhile so the thumb
     * doesn't move under the finger.
     */
    private boolean seeking = false;
    /**
     * Set by the user's pause tap; while it is true, onResume leaves the player paused.
     */
    private boolean paused = false;
    /**
     * Becomes true when startPlay succeeds and false again in stopPlayer; onClick uses it to
     * choose between starting and toggling pause.
     */
    private boolean playing = false;
    /**
     * Nothing here changes it, so startPlay passes the player a config with the library's default
     * settings.
     */
    private TXLivePlayConfig playConfig = new TXLivePlayConfig();
    /**
     * The only source this screen plays; checkUrl accepts it through the case-insensitive .mp4
     * test.
     */
    private String url = "http://media-host.example/static/uploadfile/content/2017_02/{38F180F5-2929-3AEA-23CA-16C1A41C55A5}.mp4";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_dian_watch;
    }

    /**
     * Mutes the player while the phone rings or a call is off-hook and unmutes it when the line is
     * idle again. Each branch checks player for null because onDestroy clears it.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                //空闲状态
                case TelephonyManager.CALL_STATE_IDLE:
                    if (player != null) player.setMute(false);
                    break;
                //摘机状态
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (player != null) player.setMute(true);
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    if (player != null) player.setMute(true);
                    break;
            }
        }
    };

    /**
     * Shows msg, pauses the view, stops the player and clears its last frame, and puts back the
     * play icon. paused is reset because stopPlayer has already cleared playing, so the next tap
     * goes through startPlay rather than resume.
     */
    protected void handleError(final String msg) {
        ToastUtil.showToast(msg);
        tcVideoView.onPause();
        stopPlayer(true);
        paused = false;
        if (iv_start != null) {
            iv_start.setBackgroundResource(R.mipmap.play_start);
        }
    }

    /**
     * Stops any recording on the player, if there is a player; called from onStop.
     */
    private void stopRecording(boolean needToast) {
        if (player != null) {
            player.stopRecord();
        }
    }

    /**
     * Removing the listener before stopping means this activity gets no further play events for
     * the stopped stream. playing is cleared only when a player exists.
     */
    protected void stopPlayer(boolean clearLastFrame) {
        if (player != null) {
            player.setPlayListener(null);
            player.stopPlay(clearLastFrame);
            playing = false;
        }
    }

    /**
     * Written by checkUrl and passed to startPlay; it stays 0 until checkUrl accepts a URL.
     */
    private int playType = 0;// 播放类型
    /**
     * Shows a toast and returns false for an empty url, for any scheme other than http, https or
     * rtmp, for any rtmp URL, and for an http(s) URL that contains none of .flv, .m3u8 or .mp4.
     * The tests run in that order, so a URL containing both .flv and .mp4 plays as FLV. Only the
     * .mp4 test lowercases the URL: .MP4 passes, but .FLV is rejected.
     */
    private boolean checkUrl() {
        if (TextUtils.isEmpty(url) || (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith
                ("rtmp://"))) {
            Toast.makeText(getApplicationContext(), "播放地址不合法，目前仅支持rtmp,flv,hls,mp4播放方式!", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            if (url.startsWith("rtmp://")) {
                Toast.makeText(getApplicationContext(), "播放地址不合法，点播目前仅支持flv,hls,mp4播放方式!", Toast
                        .LENGTH_SHORT).show();
                return false;
            } else if ((url.startsWith("http://") || url.startsWith("https://"))) {
                if (url.contains(".flv")) {
                    playType = TXLivePlayer.PLAY_TYPE_VOD_FLV;
                } else if (url.contains(".m3u8")) {
                    playType = 3;
                } else if (url.toLowerCase().contains(".mp4")) {
                    playType = 4;
                } else {
                    Toast.makeText(getApplicationContext(), "播放地址不合法，点播目前仅支持flv,hls,mp4播放方式!", Toast
                            .LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void initViews() {

        player = new TXLivePlayer(this);

        // Runs full screen, and turns the screen on and keeps it on while this activity is
        // showing.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                .FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = getIntent();
        if (intent != null) {
            String id = intent.getStringExtra("lid");
        }

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (tv_time != null) {
                    // Splits seconds into hours, minutes and seconds for both the position and the
                    // max. For example, progress 3725 gives 3725/3600 = 1, (125)/60 = 2 and 125%60
                    // = 5, which prints 01:02:05.
                    tv_time.setText(String.format(Locale.CHINA, "%02d:%02d:%02d/%02d:%02d:%02d", progress / 3600, (progress %
                            3600) / 60, ((progress % 3600) % 60), seekBar.getMax() / 3600, (seekBar.getMax() % 3600) / 60, ((seekBar
                            .getMax()) % 3600) % 60));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks to the thumb position, then stamps lastProgressTime so that progress
                // events in the next 500 ms cannot pull the thumb back to the old spot.
                player.seek(seekBar.getProgress());
                lastProgressTime = System.currentTimeMillis();
                seeking = false;
            }
        });

        // Registered here and unregistered in onDestroy with LISTEN_NONE.
        TelephonyManager tm = (TelephonyManager) this.getApplicationContext().getSystemService(Service
                .TELEPHONY_SERVICE);
        tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when checkUrl rejects url. Otherwise it attaches the player to tcVideoView,
     * sets rotation 0 and render mode 0, makes this the listener, applies playConfig, and starts
     * with the playType that checkUrl chose. A nonzero result stops the player and closes the
     * activity; zero sets playing.
     */
    protected void startPlay() {
        if (checkUrl()) {
            int rst = 0;
            if (player == null)
                player = new TXLivePlayer(this);
            if (null != tcVideoView)
                tcVideoView.clearLog();
            player.setPlayerView(tcVideoView);
            player.setRenderRotation(0);
            player.setRenderMode(0);
            // Has to be set again on every start, because stopPlayer clears the listener.
            player.setPlayListener(this);
            player.setConfig(playConfig);
            rst = player.startPlay(url, playType);
            if (rst != 0) {
                new Intent();
                tcVideoView.onPause();
                stopPlayer(true);
                finish();
            } else {
                playing = true;
            }
        }
    }

    /**
     * Close finishes the activity. For the start button, an empty url only shows a toast. If not
     * playing, it shows the pause icon and calls startPlay; if playing, it pauses or resumes,
     * swaps the icon and flips paused. The icon always shows what the next tap will do.
     */
    @OnClick({R.id.iv_start_live_dian, R.id.dian_live_closed})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dian_live_closed:
                finish();
                break;
            case R.id.iv_start_live_dian:
                if (TextUtils.isEmpty(url)) {
                    ToastUtil.showToast("未获取到地址");
                    return;
                }
                if (!playing) {
                    if (iv_start != null) {
                        iv_start.setBackgroundResource(R.mipmap.play_pause);
                    }
                    startPlay();
                } else {
                    if (paused) {
                        player.resume();
                        if (iv_start != null) {
                            iv_start.setBackgroundResource(R.mipmap.play_pause);
                        }
                    } else {
                        player.pause();
                        if (iv_start != null) {
                            iv_start.setBackgroundResource(R.mipmap.play_start);
                        }
                    }
                    paused = !paused;
                    return;
                }
        }
    }

    /**
     * Releases the video view, stops the player and clears its frame, then unregisters the call
     * listener so it no longer fires for this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != tcVideoView) {
            tcVideoView.onDestroy();
            tcVideoView = null;
        }
        stopPlayer(true);
        player = null;
        TelephonyManager tm = (TelephonyManager) this.getApplicationContext().getSystemService(Service
                .TELEPHONY_SERVICE);
        tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        phoneStateListener = null;
    }

    @Override
    public void onNetStatus(Bundle bundle) {
        int videoWidth = bundle.getInt(TXLiveConstants.NET_STATUS_VIDEO_WIDTH);
        int videoHeight = bundle.getInt(TXLiveConstants.NET_STATUS_VIDEO_HEIGHT);

        if (videoWidth > videoHeight) {
            if (player != null) {
                player.setRenderRotation(270);
            }
        } else {
            if (player != null) {
                player.setRenderRotation(0);
            }
        }

    }

    /**
     * Pauses the view and the player whenever the activity leaves the foreground, whatever the
     * value of paused.
     */
    protected void onPause() {
        super.onPause();
        tcVideoView.onPause();
        player.pause();
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        // 播放进度
        if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            if (seeking) {
                return;
            }
            // Progress and duration are read as whole seconds and go straight into the seek bar
            // and the label.
            int progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
            int duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION);
            long curTS = System.currentTimeMillis();
            // 避免滑动进度条松开的瞬间可能出现滑动条瞬间跳到上一个位置
            if (Math.abs(curTS - lastProgressTime) >= 500) {
                lastProgressTime = curTS;
                // 更新进度条
                if (mSeekBar != null) {
                    mSeekBar.setProgress(progress);
                }
                // 更新text
                if (tv_time != null) {
                    tv_time.setText(String.format(Locale.CHINA, "%02d:%02d:%02d/%02d:%02d:%02d", progress / 3600,
                            (progress % 3600) / 60, progress % 60,
                            duration / 3600, (duration % 3600) / 60, duration % 60));
                }
                if (mSeekBar != null) {
                    mSeekBar.setMax(duration);
                }

            }
        // 网络断开
        } else if (event == -2301) {
            // Event -2301 goes to handleError, which stops the player and resets the button, so
            // the next tap starts over.
            this.handleError("网络异常，请检查网络");
        // 播放结束
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            // Passing false keeps the last frame on screen. playing and paused both end up false,
            // so the next tap calls startPlay again, and the label and seek bar go back to zero.
            stopPlayer(false);
            paused = false;
            if (tv_time != null) {
                tv_time.setText(String.format(Locale.CHINA, "%s", "00:00:00/00:00:00"));
            }
            if (mSeekBar != null) {
                mSeekBar.setProgress(0);
            }
            if (iv_start != null) {
                iv_start.setBackgroundResource(R.mipmap.play_start);
            }
        }
    }

    @Override
    protected void onResume() {
        // The player resumes only if the user had not paused it, so a user pause lasts through
        // leaving the screen and coming back.
        super.onResume();
        tcVideoView.onResume();
        if (!paused) {
            player.resume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopRecording(false);
    }
}
