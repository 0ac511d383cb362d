/*
 * Shows a web page with one of two action areas, chosen by an integer type from the starting
 * intent: one starts a live broadcast, the other a RongIM private chat. initViews reads the URL,
 * type and live id. handleIntent then sets which area is visible and, for type 2, captures the
 * chat partner. A bridge WebViewClient and a chrome client that copies page titles into tv_middle
 * are installed before the page loads. Starting a live stream needs camera and microphone
 * permission; when either is missing the activity requests them with code 100.
 */
package com.elretor.dajkapp.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.elretor.dajkapp.R;
import com.elretor.dajkapp.util.PermissionUtils;
import com.elretor.dajkapp.util.PrefsHelper;
import com.elretor.dajkapp.util.ToastUtil;
import com.elretor.dajkapp.ui.BaseActivity;
import com.elretor.dajkapp.widget.webview.MyBridgeWebView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

public class WebDoctorLiveActivity extends BaseActivity {
    @Bind(R.id.tv_middle)
    public TextView tv_middle;

    @Bind(R.id.web_view_doctor_live)
    public MyBridgeWebView mWebView;

    @Bind(R.id.ll_web_live)
    public LinearLayout ll_live;

    @Bind(R.id.ll_web_video)
    public LinearLayout ll_video;

    private String url;

    private int type;

    /**
     * startLive needs this; when it is null or empty the live button does nothing.
     */
    private String liveId;

    /**
     * Set only for type 2. Otherwise it stays null, and startPrivateChat shows a toast instead of
     * opening a chat.
     */
    private String videoName;

    private String videoUserId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doctor_live;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        // With no intent, no clients are installed and nothing loads.
        if (null != intent) {
            url = intent.getStringExtra("data_web_url");
            type = intent.getIntExtra("intent_type", 0);
            liveId = intent.getStringExtra("data_live_id");
            handleIntent(type, intent);
            // Both clients are set before loadUrl so the first page already gets bridge handling
            // and its title.
            mWebView.setWebViewClient(new LiveWebViewClient(mWebView));
            mWebView.setWebChromeClient(new TitleChromeClient());
            mWebView.loadUrl(url);
        }
    }

    /**
     * Any type other than 2 or 3 leaves both areas as the layout defines them.
     */
    private void handleIntent(int type, Intent intent) {
        if (type == 2) {
            videoName = intent.getStringExtra("data_web_video_name");
            videoUserId = intent.getStringExtra("data_web_video_userid");
            ll_video.setVisibility(View.VISIBLE);
            ll_live.setVisibility(View.GONE);
        } else if (type == 3) {
            ll_live.setVisibility(View.VISIBLE);
            ll_video.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.tv_left, R.id.ll_web_start_live, R.id.ll_web_start_video})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.ll_web_start_live:
                startLive();
                break;
            case R.id.ll_web_start_video:
                // The chat opens only when the stored flag rongyun_succeed is true; with no flag
                // stored, the default false shows the disconnected toast.
                if (PrefsHelper.getBoolean("rongyun_succeed", false)) {
                    startPrivateChat();
                } else {
                    ToastUtil.showToast("\u4e0e\u878d\u4e91\u670d\u52a1\u5668\u65ad\u5f00,\u8bf7\u7a0d\u5019\u518d\u8bd5");
                }
                break;
        }
    }

    /**
     * Adds nothing to BridgeWebViewClient beyond passing the web view to it.
     */
    class LiveWebViewClient extends BridgeWebViewClient {

        public LiveWebViewClient(BridgeWebView webView) {
            super(webView);
        }

    }

    /**
     * As an inner class it writes the title of each loaded page into this activity's tv_middle.
     */
    class TitleChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            tv_middle.setText(title);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request 100 comes from startLive. LiveActivity starts once, with the live id, when every
        // entry is granted; each denied one goes to PermissionUtils; an empty array does nothing.
        if (requestCode == 100) {
            if (0 < grantResults.length) {
                boolean allGranted = true;
                for (int i = 0; i < grantResults.length; i++) {
                    int grantResult = grantResults[i];
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        PermissionUtils.handlePermissionDenied(this, permissions[i]);
                    }
                }
                if (allGranted) {
                    Intent intent = new Intent(this, LiveActivity.class);
                    intent.putExtra("lid", liveId);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Launches LiveActivity with the extra lid, the same way onRequestPermissionsResult does, so
     * both paths must keep the extra name in step.
     */
    private void startLive() {
        if (!TextUtils.isEmpty(liveId)) {
            String[] permissions = new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO};
            if (PermissionUtils.hasPermissions(this, permissions)) {
                Intent intent = new Intent(this, LiveActivity.class);
                intent.putExtra("lid", liveId);
                startActivity(intent);
            } else {
                PermissionUtils.requestPermissions(this, 100, permissions);
            }
        }
    }

    /**
     * All four of own id, own name, videoName and videoUserId must be non-empty, or the method
     * shows a toast. An empty avatar falls back to a fixed image address. setCurrentUserInfo runs
     * before the chat opens so the chat shows this user's name and avatar.
     */
    private void startPrivateChat() {
        String selfId = PrefsHelper.getUserId();
        String selfName = PrefsHelper.getString("user_nick_name", "");
        String selfHead = PrefsHelper.getString("user_head_url", "");
        if ((!TextUtils.isEmpty(selfId) && !TextUtils.isEmpty(selfName) && !TextUtils.isEmpty(videoName) && !TextUtils.isEmpty(videoUserId))) {
            if (TextUtils.isEmpty(selfHead)) {
                selfHead = "http://img5.imgtn.bdimg.com/it/u=4233531470,1753260751&fm=26&gp=0.jpg";
            }
            UserInfo userInfo = new UserInfo(selfId, selfName, Uri.parse(selfHead));
            RongIM.getInstance().setCurrentUserInfo(userInfo);
            RongIM.getInstance().startPrivateChat(this, videoUserId, videoName);
        } else {
            ToastUtil.showToast("\u7f51\u7edc\u4e0d\u7ed9\u529b");
        }
    }

}
