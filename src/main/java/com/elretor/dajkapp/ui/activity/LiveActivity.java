/*
 * Runs the broadcaster's screen of a live stream: it previews the camera, pushes video to an
 * address supplied by the presenter, and shows chat, join and leave notices, danmaku, a member
 * count and an elapsed-time clock. LiveRoomPresenter drives the room side and calls back into
 * onAddressReceived to start the pusher, and into onUserEnter, onUserLeave and onChatMessage. Push
 * events return through onPushEvent, where the begin event makes the presenter start the live
 * session. Lifecycle methods and a phone-state listener pause and resume the push. The exit paths
 * stop the pusher, leave the group and cancel the blinking indicator and the timer.
 */
package com.elretor.dajkapp.ui.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.elretor.dajkapp.R;
import com.elretor.dajkapp.util.Logger;
import com.elretor.dajkapp.util.ToastUtil;
import com.elretor.dajkapp.ui.BaseActivity;
import com.elretor.dajkapp.ui.activity.helper.LiveRoomPresenter;
import com.elretor.dajkapp.ui.dialog.LogoutDialog;
import com.elretor.dajkapp.widget.CircleImageView;
import com.elretor.dajkapp.widget.live.ChatMessage;
import com.elretor.dajkapp.widget.live.DanmakuAdapter;
import com.elretor.dajkapp.widget.live.ImageLoader;
import com.elretor.dajkapp.widget.live.LiveMember;
import com.elretor.dajkapp.widget.live.LiveState;
import com.elretor.dajkapp.widget.live.danmaku.DanmakuController;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import master.flame.danmaku.controller.IDanmakuView;

public class LiveActivity extends BaseActivity implements View.OnClickListener,
        LiveRoomPresenter.LiveRoomCallback,
        ITXLivePushListener {
    @Bind(R.id.rl_parent_live)
    public RelativeLayout rl_parent;
    @Bind(R.id.iv_record_ball)
    public ImageView mRecordBall;
    @Bind(R.id.flash_btn)
    public Button flashButton;
    @Bind(R.id.tv_broadcasting_time)
    public TextView tv_time;
    @Bind(R.id.im_msg_listview)
    public ListView lv_message;
    @Bind(R.id.iv_head_icon)
    public CircleImageView mHeadIcon;
    @Bind(R.id.tv_member_counts)
    public TextView mMemberCount;
    @Bind(R.id.danmakuView)
    public IDanmakuView danmakuView;
    /**
     * Null until startPusher first runs, then kept for the activity's life; most callers check for
     * null because buttons, calls and lifecycle events can arrive before any address does.
     */
    public TXLivePusher pusher;
    protected String pushUrl;
    /**
     * One instance is reused: startPusher fills it when it creates the pusher, and the
     * hardware-acceleration warning in onPushEvent changes it and applies it again.
     */
    protected TXLivePushConfig pushConfig = new TXLivePushConfig();
    /**
     * Backing list of the chat adapter; it is only changed inside runnables posted to uiHandler,
     * so adapter reads and list writes stay on one thread.
     */
    private ArrayList<ChatMessage> messages = new ArrayList<>();

    private LiveRoomPresenter presenter;
    private LiveState liveState;
    private ObjectAnimator blinkAnimator;
    private Timer timer;
    private ElapsedTimerTask elapsedTask;
    private DanmakuAdapter messageAdapter;
    private DanmakuController danmakuController;
    private TXCloudVideoView previewView;
    /**
     * Set by onStop so the next onResume resumes the push paused there; it stays false on the
     * first resume, so a push that was never paused is not resumed.
     */
    protected boolean resumeNeeded = false;
    private boolean flashOn = false;
    /**
     * Created during construction, so it posts to the looper of the thread that built the
     * activity.
     */
    protected Handler uiHandler = new Handler();

    /**
     * Pauses the push while the phone rings or a call is active, and resumes it when the line goes
     * idle. initLiveViews registers it through the application context's TelephonyManager.
     */
    final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    if (pusher != null) {
                        pusher.pausePusher();
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:  //电话结束
                    if (pusher != null) {
                        pusher.resumePusher();
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK: //通话中
                    if (pusher != null) {
                        pusher.pausePusher();
                    }
                    break;
            }
        }
    };

    private int memberCount = 0;
    /**
     * Incremented on the timer's thread and read on the UI thread when the clock text is
     * refreshed.
     */
    private long elapsedSeconds = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live;
    }

    @Override
    public void onChatMessage(final ChatMessage message) {
        // Posting keeps the list change and notifyDataSetChanged on the handler's thread whichever
        // thread calls this.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Trimming starts only past 1000 entries and cuts back to 900 before adding, e.g.
                // 1001 messages lose the 101 oldest and end at 901 after the add, so trims happen
                // about once per 100 messages rather than on every message.
                if (messages.size() > 1000) {
                    while (messages.size() > 900) {
                        messages.remove(0);
                    }
                }
                messages.add(message);
                messageAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onUserLeave(LiveMember member) {
        // Keeps the count from going negative when a leave arrives without a matching enter.
        if (memberCount > 0) {
            memberCount--;
        }
        mMemberCount.setText(String.format(Locale.CHINA, "%d", memberCount));
        ChatMessage message = new ChatMessage();
        message.setSender("通知");
        // An empty nickname falls back to the identifier; type 2 marks a leave notice, where
        // onUserEnter uses 1.
        if (member.nickName.equals("")) {
            message.setContent(member.identifier + "退出直播");
        } else {
            message.setContent(member.nickName + "退出直播");
        }
        message.setType(2);
        onChatMessage(message);
    }

    @Override
    public void onAddressReceived(String address) {
        // pushUrl must be set before startPusher, which pushes to whatever this field holds.
        pushUrl = address;
        startPusher();
    }

    public void showExitDialog(String title, Boolean isServerError) {
        // On a server error the push is stopped and the group left at once, and confirming only
        // finishes; otherwise nothing stops until the user confirms, and only that path sends the
        // closing message to the room.
        if (isServerError) {
            stopPusher();
            quitGroup();
            LogoutDialog dialog = new LogoutDialog(this, new LogoutDialog.LogoutListener() {
                @Override
                public void onConfirm() {
                    stopTimers();
                    finish();
                }
            });
            dialog.show();
            dialog.setTitle(title);
            dialog.setCanceledOnTouchOutside(false);
        } else {
            LogoutDialog dialog = new LogoutDialog(this, new LogoutDialog.LogoutListener() {
                @Override
                public void onConfirm() {
                    stopPusher();
                    quitGroup();
                    stopTimers();
                    presenter.sendMessage("直播结束", false);
                    finish();
                }
            });
            dialog.show();
            dialog.setTitle(title);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    protected void initViews() {
        // The presenter must exist before initLiveViews, which calls loadHeadImage. initLiveViews must
        // run before presenter.start, because it creates the danmakuController passed there.
        presenter = new LiveRoomPresenter(this, this);
        // Turns the screen on and keeps it on while broadcasting.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initLiveViews();
        presenter.start(getIntent(), mRecordBall, danmakuController);
    }

    private void initLiveViews() {
        // The preview view has no binding annotation, so it is looked up here instead of by the
        // view binder.
        previewView = (TXCloudVideoView) findViewById(R.id.video_view);
        liveState = new LiveState(this);
        tv_time.setText(String.format(Locale.US, "%s", "00:00:00"));
        presenter.loadHeadImage(mHeadIcon);
        mMemberCount.setText("0");
        messageAdapter = new DanmakuAdapter(this, lv_message, messages);
        lv_message.setAdapter(messageAdapter);
        danmakuController = new DanmakuController(this);
        danmakuController.attach(danmakuView);
        //注册一个监听电话状态的监听器
        TelephonyManager tmgr = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Registered with the application context's TelephonyManager; onDestroy unregisters this
        // same listener instance with LISTEN_NONE.
        tmgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public void onUserEnter(LiveMember member) {
        memberCount++;
        mMemberCount.setText(String.format(Locale.CHINA, "%d", memberCount));
        ChatMessage message = new ChatMessage();
        message.setSender("通知");
        if (member.nickName.equals("")) {
            message.setContent(member.identifier + "加入直播");
        } else {
            message.setContent(member.nickName + "加入直播");
        }
        message.setType(1);
        onChatMessage(message);
    }

    protected void showErrorAndStop(String errorMsg) {
        // Tears the stream down but does not finish, so the activity stays open showing the toast.
        ToastUtil.showToast(errorMsg);
        previewView.onPause();
        stopPusher();
        quitGroup();
        stopTimers();
    }

    protected void startPusher() {
        // The pusher and its config are built only on the first call; later calls reuse them and
        // only restart preview and push.
        if (pusher == null) {
            pusher = new TXLivePusher(this);
            pusher.setPushListener(this);
            pushConfig.setAutoAdjustBitrate(false);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.pause_publish, options);
            // This bitmap is given to the config as the pause image.
            pushConfig.setPauseImg(bitmap);
            pushConfig.setPauseFlag(3);
            pusher.setConfig(pushConfig);
        }
        if (previewView != null) {
            previewView.setVisibility(View.VISIBLE);
            previewView.clearLog();
        }
        pusher.setBeautyFilter(7, 3);
        pusher.setVideoQuality(TXLiveConstants.VIDEO_QUALITY_HIGH_DEFINITION);
        previewView.enableHardwareDecode(true);
        pusher.startCameraPreview(previewView);
        pusher.setMirror(true);
        // Events for this push reach onPushEvent, since the listener was set to this activity when
        // the pusher was created.
        pusher.startPusher(pushUrl);
    }

    protected void stopPusher() {
        if (pusher != null) {
            // The listener is detached before stopping so no further push events reach this
            // activity during teardown; the pusher object is kept, so a later startPusher reuses
            // it.
            pusher.stopCameraPreview(false);
            pusher.setPushListener(null);
            pusher.stopPusher();
        }
    }

    public void quitGroup() {
        presenter.quitGroup();
    }

    @Override
    public void onLiveStarted() {
        // Fades the record ball from opaque to clear and back each second, repeating until
        // stopTimers cancels it.
        blinkAnimator = ObjectAnimator.ofFloat(mRecordBall, "alpha", 1f, 0f, 1f);
        blinkAnimator.setDuration(1000);
        blinkAnimator.setRepeatCount(ValueAnimator.INFINITE);
        blinkAnimator.start();
        // Only one timer is ever created, on a daemon thread with its first tick after 1000 ms and
        // then every 1000 ms, so a repeated onLiveStarted does not start a second clock.
        if (timer == null) {
            timer = new Timer(true);
            elapsedTask = new ElapsedTimerTask();
            timer.schedule(elapsedTask, 1000, 1000);
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog("当前正在直播，是否退出直播？", false);
    }

    /**
     * Flash and camera switching need a pusher, which exists only after onAddressReceived; before
     * that the flash reports failure and the camera switch does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_message_input:
                presenter.showInputDialog(getWindowManager());
                break;
            case R.id.flash_btn:
                // With no pusher this short-circuits to failure; otherwise it asks for the
                // opposite of flashOn, and the flag flips only when the call succeeds, so it keeps
                // matching the real flash state.
                boolean isSuccess = pusher != null && pusher.turnOnFlashLight(!flashOn);
                if (!isSuccess) {
                    ToastUtil.showToast("打开闪光灯失败");
                } else {
                    flashOn = !flashOn;
                    flashButton.setBackgroundDrawable(flashOn ? getResources().getDrawable(R.mipmap.icon_flash_pressed) : getResources().getDrawable(R.drawable.icon_flash));
                }
                break;
            case R.id.switch_cam:
                if (pusher != null) {
                    pusher.switchCamera();
                }
                break;
            case R.id.btn_close:
                showExitDialog("当前正在直播，是否退出直播？", false);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases danmaku, stops the clock and preview, stops the push, leaves the group and
        // unregisters the phone listener, so a push still running when the activity is destroyed
        // is stopped here.
        super.onDestroy();
        if (danmakuController != null) {
            danmakuController.release();
            danmakuController = null;
        }
        stopTimers();
        previewView.onDestroy();
        stopPusher();
        presenter.leaveGroup();
        TelephonyManager tmgr = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        tmgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    private void stopTimers() {
        // Cancels the animator and the elapsed task; the Timer object itself stays assigned.
        if (blinkAnimator != null) {
            blinkAnimator.cancel();
        }
        if (timer != null) {
            elapsedTask.cancel();
        }
    }

    private class ElapsedTimerTask extends TimerTask {
        @Override
        public void run() {
            // The counter keeps rising on every tick; only the displayed text stops once liveState
            // reports stopped.
            ++elapsedSeconds;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!liveState.isStopped()) {
                        tv_time.setText(ImageLoader.formatElapsed(elapsedSeconds));
                    }
                }
            });
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
        // Network statistics are written to the preview's log overlay when the preview exists.
        if (previewView != null) {
            previewView.setLogText(status, null, 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (danmakuController != null) {
            danmakuController.pause();
        }
        previewView.onPause();
        if (pusher != null) {
            // Background music is paused here and resumed in onResume, while the push itself is
            // paused only in onStop.
            pusher.pauseBGM();
        }
    }

    @Override
    public void onPushEvent(int event, Bundle bundle) {
        if (previewView != null) {
            previewView.setLogText(null, bundle, event);
        }
        // Negative events are errors; each branch chooses how far to tear down.
        if (event < 0) {
            if (event == 1001) {
                Logger.logInfo("成功");
            } else if (event == TXLiveConstants.PUSH_ERR_NET_DISCONNECT) {
                // A network disconnect goes through the server-error dialog, which stops the push
                // right away and waits only for confirmation to finish.
                showExitDialog("网络异常，请检查网络", true);
            } else if (event == TXLiveConstants.PUSH_ERR_OPEN_CAMERA_FAIL) {
                showErrorAndStop("无法打开摄像头，需要摄像头权限");
            } else if (event == TXLiveConstants.PUSH_ERR_OPEN_MIC_FAIL || event == -1311) {
                Toast.makeText(getApplicationContext(), bundle.getString(TXLiveConstants.EVT_DESCRIPTION), Toast.LENGTH_SHORT).show();
                showErrorAndStop("无法打开麦克风，需要麦克风权限");
            } else {
                Toast.makeText(getApplicationContext(), bundle.getString(TXLiveConstants.EVT_DESCRIPTION), Toast.LENGTH_SHORT).show();
                previewView.onPause();
                stopTimers();
                finish();
            }
        }
        // The fallback settings are applied to the running pusher through setConfig.
        if (event == TXLiveConstants.PUSH_WARNING_HW_ACCELERATION_FAIL) {
            Logger.logInfo("当前机型不支持视频硬编码");
            pushConfig.setVideoResolution(2);
            pushConfig.setVideoBitrate(700);
            pushConfig.setHardwareAcceleration(0);
            pusher.setConfig(pushConfig);
        }
        // The push has begun, so the presenter is told to start the live session.
        if (event == TXLiveConstants.PUSH_EVT_PUSH_BEGIN) {
            presenter.startLive();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (danmakuController != null) {
            danmakuController.resume();
        }
        previewView.onResume();
        // Resumes only a push that onStop paused, then clears the flag so later resumes do nothing
        // extra.
        if (resumeNeeded) {
            resumeNeeded = false;
            if (pusher != null) {
                pusher.resumePusher();
            }
        }
        if (pusher != null) {
            pusher.resumeBGM();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Marks the pause so onResume knows to resume the push.
        resumeNeeded = true;
        if (pusher != null) {
            pusher.pausePusher();
        }
    }
}
