/*
 * Plays a live stream in a full-screen activity, with chat messages in a list and group messages
 * as a danmaku overlay. initViews creates a LiveWatchPresenter with this activity as its callback,
 * sets up the views, and then starts the presenter with the launching intent. The presenter
 * reports the stream address through onAddressReceived, which checks the URL and starts a
 * TXLivePlayer; chat and group messages also arrive through the callback. The lifecycle methods
 * pause and restart playback through the shared paused flag, mute the player during phone calls,
 * and on destroy release the views, player, presenter room and telephony listener.
 */
package com.elretor.dajkapp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.elretor.dajkapp.R;
import com.elretor.dajkapp.ui.BaseActivity;
import com.elretor.dajkapp.ui.activity.helper.LiveWatchPresenter;
import com.elretor.dajkapp.util.PrefsHelper;
import com.elretor.dajkapp.util.ToastUtil;
import com.elretor.dajkapp.widget.CircleImageView;
import com.elretor.dajkapp.widget.TCVideoView;
import com.elretor.dajkapp.widget.live.ChatMessage;
import com.elretor.dajkapp.widget.live.DanmakuAdapter;
import com.elretor.dajkapp.widget.live.danmaku.DanmakuController;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;

import java.util.ArrayList;

import master.flame.danmaku.ui.widget.DanmakuView;

public class LiveWatchActivity extends BaseActivity implements LiveWatchPresenter.LiveWatchCallback, ITXLivePlayListener {

    /**
     * Read once in initView, where false turns off the video view's log.
     */
    protected boolean logEnabled = false;
    /**
     * Set by onPause and cleared by onResume, which calls startPlay only when it was set, so the
     * first resume does not play before an address arrives.
     */
    protected boolean paused = false;
    /**
     * Created along with the activity, so Runnables posted to it by onChatMessage run on the
     * thread that built the activity.
     */
    protected Handler handler = new Handler();
    /**
     * Set by onAddressReceived and checked by isValidPlayUrl on every startPlay, including the
     * restart from onResume.
     */
    protected String playUrl;
    @Bind(R.id.vv_live_watch)
    public TCVideoView mTXCloudVideoView;
    @Bind(R.id.rl_live_watch_parent)
    public RelativeLayout rl_parent;
    @Bind(R.id.civ_live_watch_head)
    public CircleImageView circleImageView;
    @Bind(R.id.tv_live_watch_name)
    public TextView tv_name;
    @Bind(R.id.liv_watch_danmakuView)
    public DanmakuView danmakuView;
    @Bind(R.id.im_live_watch_msg_listview)
    public ListView messagelistView;
    private LiveWatchPresenter presenter;
    private TXLivePlayer player;
    /**
     * Backing list shared with the adapter; it is changed only inside Runnables posted to handler.
     */
    private ArrayList<ChatMessage> messages = new ArrayList<>();
    private DanmakuAdapter adapter;
    private DanmakuController danmakuManager;
    private TXLivePlayConfig playConfig = new TXLivePlayConfig();
    /**
     * True after a successful startPlay and false again after stopPlayback.
     */
    private boolean playing = false;
    /**
     * Mutes the player while the phone rings or a call is off-hook, and unmutes it when the line
     * goes idle. The null checks cover call changes that arrive before startPlay creates the
     * player or after onDestroy clears it.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    if (player != null) {
                        player.setMute(false);
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (player != null) {
                        player.setMute(true);
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    if (player != null) {
                        player.setMute(true);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Set by isValidPlayUrl from the URL scheme, with RTMP as the default.
     */
    private int playType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;

    /**
     * Uses the bound view fields directly, so the views must be bound before it runs.
     */
    private void initView() {
        adapter = new DanmakuAdapter(this, messagelistView, messages);
        messagelistView.setAdapter(adapter);
        danmakuManager = new DanmakuController(this);
        danmakuManager.attach(danmakuView);
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.disableLog(!logEnabled);
        }
        // The nickname is set only when a head image URL is stored; with an empty URL, both the
        // image and the name keep their layout defaults.
        String headUrl = PrefsHelper.getString("user_head_url", "");
        if (!TextUtils.isEmpty(headUrl)) {
            Glide.with(this).load(headUrl).into(circleImageView);
            tv_name.setText(PrefsHelper.getString("user_nick_name", ""));
        }
        // Mute the player while a phone call is active
        TelephonyManager tm =
                (TelephonyManager) getApplicationContext().getSystemService(
                        Context.TELEPHONY_SERVICE);
        // Registers for call-state changes; onDestroy removes this registration with LISTEN_NONE.
        tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private boolean isValidPlayUrl() {
        boolean isValid = false;
        if (!TextUtils.isEmpty(playUrl) && (playUrl.startsWith("http://")
                || playUrl.startsWith("https://") || playUrl.startsWith("rtmp://"))) {
            if (playUrl.startsWith("rtmp://")) {
                playType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
                isValid = true;
            } else if ((playUrl.startsWith("http://") || playUrl.startsWith("https://"))
                    && playUrl.contains(".flv")) {
                playType = TXLivePlayer.PLAY_TYPE_LIVE_FLV;
                isValid = true;
            } else {
                Toast.makeText(getApplicationContext(), "\u64ad\u653e\u5730\u5740\u4e0d\u5408\u6cd5\uff0c\u76f4\u64ad\u76ee\u524d\u4ec5\u652f\u6301rtmp,flv\u64ad\u653e\u65b9\u5f0f!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "\u64ad\u653e\u5730\u5740\u4e0d\u5408\u6cd5\uff0c\u76ee\u524d\u4ec5\u652f\u6301rtmp,flv,hls,mp4\u64ad\u653e\u65b9\u5f0f!", Toast.LENGTH_SHORT).show();
        }
        return isValid;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_watch;
    }

    /**
     * Posts the change to handler, so the list and adapter are only touched on the handler's
     * thread, whichever thread the presenter calls from.
     */
    @Override
    public void onChatMessage(final ChatMessage message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Trims only after the size passes 1000, then drops the oldest down to 900. For
                // example, at 1001 entries, 101 are removed and the new message makes 901.
                if (messages.size() > 1000) {
                    while (messages.size() > 900) {
                        messages.remove(0);
                    }
                }
                messages.add(message);
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Ignores the error text; it pauses the video view and stops playback with the last frame
     * cleared, but leaves the screen open.
     */
    @Override
    public void onError(String error) {
        mTXCloudVideoView.onPause();
        stopPlayback(true);

    }

    @Override
    public void onGroupMessage(String headUrl, final String nickName, final String message) {
        // Null once onDestroy has released the controller, so late group messages are dropped.
        if (danmakuManager != null) {
            danmakuManager.showDanmaku(headUrl, nickName, message);
        }
    }

    /**
     * The listener is detached first, so no play events arrive after the stop. clearLastFrame is false only
     * from onPause.
     */
    protected void stopPlayback(boolean clearLastFrame) {
        // Does nothing if startPlay never created a player.
        if (player != null) {
            player.setPlayListener(null);
            player.stopPlay(clearLastFrame);
            playing = false;
        }
    }

    /**
     * presenter.start runs last so that the adapter and danmaku controller exist before any
     * presenter callback can use them.
     */
    @Override
    protected void initViews() {
        presenter = new LiveWatchPresenter(this, this);
        // Keeps the screen on and turns it on while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        initView();
        presenter.start(getIntent());

    }

    @Override
    public void onAddressReceived(String address) {
        // The address is stored even when empty, so a later onResume rechecks this same value.
        playUrl = address;
        if (!TextUtils.isEmpty(playUrl)) {
            startPlay();
        } else {
            ToastUtil.showToast("\u94fe\u63a5\u4e3a\u7a7a");
        }
    }

    /**
     * Reuses the player across restarts from onResume and creates it only on the first call; it
     * returns with nothing changed if the URL fails isValidPlayUrl.
     */
    protected void startPlay() {
        if (!isValidPlayUrl()) return;
        if (player == null) {
            player = new TXLivePlayer(this);
        }
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.clearLog();
        }
        player.setPlayerView(mTXCloudVideoView);
        // Resets rotation to 0 on each start; onNetStatus then adjusts it from the reported frame
        // size.
        player.setRenderRotation(0);
        player.setRenderMode(0);
        // Reattached on every start because stopPlayback detaches the listener.
        player.setPlayListener(this);
        player.setConfig(playConfig);
        int result = player.startPlay(playUrl, playType);
        // Any nonzero result is handed back with its message, stops playback and closes the screen.
        if (0 != result) {
            Intent rst = new Intent();
            if (-1 == result) {
                rst.putExtra("activity_result", "\u975e\u817e\u8baf\u4e91\u94fe\u63a5\uff0c\u82e5\u8981\u653e\u5f00\u9650\u5236\u8bf7\u8054\u7cfb\u817e\u8baf\u4e91\u5546\u52a1\u56e2\u961f");
            } else {
                rst.putExtra("activity_result", "\u975e\u817e\u8baf\u4e91\u94fe\u63a5\uff0c\u82e5\u8981\u653e\u5f00\u9650\u5236\u8bf7\u8054\u7cfb\u817e\u8baf\u4e91\u5546\u52a1\u56e2\u961f");
            }
            // The caller receives the message under the activity_result extra together with
            // RESULT_OK.
            setResult(RESULT_OK, rst);
            mTXCloudVideoView.onPause();
            stopPlayback(true);
            finish();
            return;
        } else {
            playing = true;
        }
    }

    /**
     * Called from onDestroy so the presenter leaves its room when the screen goes away.
     */
    public void destroyPresenter() {
        presenter.leaveRoom();
    }

    /**
     * The message button opens the presenter's input dialog with this window manager, and the
     * close button finishes the activity.
     */
    @OnClick({R.id.btn_live_watch_close, R.id.btn_live_watch_message})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_live_watch_message:
                presenter.showInputDialog(getWindowManager());
                break;
            case R.id.btn_live_watch_close:
                finish();
                break;

            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Releases the danmaku controller and video view first, nulling each so later callbacks
        // that check for null skip them.
        super.onDestroy();
        if (danmakuManager != null) {
            danmakuManager.release();
            danmakuManager = null;
        }
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onDestroy();
            mTXCloudVideoView = null;
        }
        // Must run before player is nulled, because stopPlayback only stops a non-null player.
        stopPlayback(true);
        destroyPresenter();
        player = null;
        TelephonyManager tm =
                (TelephonyManager) getApplicationContext().getSystemService(
                        Context.TELEPHONY_SERVICE);
        tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        phoneStateListener = null;
    }

    /**
     * Frames wider than they are tall are rotated 270 degrees, and all others are shown at 0. For
     * example, 1280x720 gives 270, while 720x1280 or equal sizes give 0.
     */
    @Override
    public void onNetStatus(Bundle status) {
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.setLogText(status, null, 0);
        }
        if (status.getInt(TXLiveConstants.NET_STATUS_VIDEO_WIDTH) >
                status.getInt(TXLiveConstants.NET_STATUS_VIDEO_HEIGHT)) {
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
     * Stops with clearLastFrame false so the last frame stays visible, and sets paused so that
     * onResume restarts playback.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mTXCloudVideoView.onPause();
        if (danmakuManager != null) {
            danmakuManager.pause();
        }
        paused = true;
        stopPlayback(false);
    }

    /**
     * Events 2001 and 2002 and any other unlisted event are ignored; -2301 stops playback through
     * onError, shows a toast and closes the screen.
     */
    @Override
    public void onPlayEvent(int event, Bundle bundle) {
        if (event == 2001) {
            //do nothing
        } else if (event == 2002) {
            //do nothing
        } else if (event == -2301) {
            onError("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
            ToastUtil.showToast("\u94fe\u63a5\u65ad\u5f00");
            finish();
        }
    }

    /**
     * The restart goes through startPlay, so playUrl is validated again and the listener is
     * reattached.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mTXCloudVideoView.onResume();
        if (danmakuManager != null) {
            danmakuManager.resume();
        }
        if (paused) {
            paused = false;
            startPlay();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
