/*
 * Runs the viewer side of a live room. start() stores the "lid" extra and asks the server to sign
 * in. On code 1000 it reports the address to the callback, keeps the live group, logs in to the
 * chat manager and then joins that group. When a join succeeds, the chat listener enters the
 * group. Join failures reach the callback's onError(), and code 1265 gets its own message. Group
 * messages go to both the chat list and onGroupMessage(), so the caller draws any danmaku.
 * leaveRoom() quits the kept group and then logs out.
 */
package com.elretor.dajkapp.ui.activity.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.elretor.dajkapp.R;
import com.elretor.dajkapp.api.ApiManager;
import com.elretor.dajkapp.bean.BaseResultEntity;
import com.elretor.dajkapp.bean.UserSignEntity;
import com.elretor.dajkapp.ui.receiver.LogoutStateReceiver;
import com.elretor.dajkapp.util.Logger;
import com.elretor.dajkapp.util.PrefsHelper;
import com.elretor.dajkapp.util.ToastUtil;
import com.elretor.dajkapp.widget.live.ChatMessage;
import com.elretor.dajkapp.widget.live.LiveInputDialog;
import com.elretor.dajkapp.widget.live.LiveMember;
import com.elretor.dajkapp.widget.live.chat.LiveChatManager;
import com.elretor.dajkapp.widget.live.callback.JoinGroupCallback;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;

import java.io.UnsupportedEncodingException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 直播间控制
 */
public class LiveWatchPresenter extends LoadingDialogController implements
        LiveInputDialog.InputDialogListener {

    private LiveInputDialog liveDialog;
    private LiveChatManager chatManager;
    private LiveWatchCallback listener;
    /**
     * Private and never reassigned in this class, so initChat() always registers its listener.
     */
    private boolean enabled = true;
    private Context context;

    public interface LiveWatchCallback {
        /**
         * 错误
         *
         * @param error
         */
        void onError(String error);

        /**
         * 收到服务器返回的地址
         *
         * @param id
         */
        void onAddressReceived(String id);

        /**
         * 收到群消息
         *
         * @param chatMessage
         */
        void onChatMessage(ChatMessage chatMessage);

        /**
         * 收到弹幕消息
         *
         * @param chatMessage
         */
        void onGroupMessage(String headUrl, String userNickname, String chatMessage);
    }

    /**
     * Context and listener are set before initView() because the dialog and chat listener built
     * there use them.
     */
    public LiveWatchPresenter(Context context, LiveWatchCallback listener) {

        super(context);

        this.context = context;
        this.listener = listener;

        initView();
    }

    /**
     * An empty or null id shows the failure toast, and no request is made.
     */
    private void fetchWatchSign(String lId) {
        if (TextUtils.isEmpty(lId)) {
            ToastUtil.showToast("观看失败");
            return;
        }
        ApiManager.getInstance(context).signIn(lId).enqueue(new Callback<BaseResultEntity<UserSignEntity>>() {
            @Override
            public void onFailure(Call<BaseResultEntity<UserSignEntity>> call, Throwable t) {

                ToastUtil.showToast("网络不给力");
            }

            @Override
            public void onResponse(Call<BaseResultEntity<UserSignEntity>> call, Response<BaseResultEntity<UserSignEntity>> response) {
                if (response.body() != null) {
                    int code = response.body().getCode();
                    // Because this is a separate if, a 1099 code also reaches the final else and
                    // toasts the server message after the logout notice.
                    if (code == 1099) {
                        LogoutStateReceiver.notifyLogout(context);
                    }
                    if (code == 1000) {
                        UserSignEntity signEntity = response.body().getResult();
                        if (signEntity != null && null != listener) {
                            // The address only goes to the callback and is not stored by this
                            // presenter.
                            String address = signEntity.getAddress();
                            listener.onAddressReceived(address);
                            String userSign = signEntity.getUserSign();
                            // Kept for leaveRoom(), which passes it to quitGroup().
                            liveGroup = signEntity.getLivegroup();
                            Logger.logInfo(userSign + "------------" + liveGroup);
                            joinGroup(userSign, liveGroup);
                        } else {
                            ToastUtil.showToast("网络不给力");
                        }
                    } else {
                        ToastUtil.showToast(response.body().getMessage());
                    }
                } else
                    ToastUtil.showToast("网络不给力");
            }
        });
    }

    private String liveId;
    /**
     * The stored user name defaults to an empty string. A missing name or sign shows the network
     * toast and never logs in.
     */
    private void joinGroup(String sign, final String addr) {

        final String userName = PrefsHelper.getString("user_name", "");

        if (!TextUtils.isEmpty(userName)
                && !TextUtils.isEmpty(sign)) {

            // Joining the group waits for login success. An empty address skips the join, and a
            // login failure shows the join failure with its code.
            chatManager.login(userName, sign, new JoinGroupCallback() {
                @Override
                public void onSuccess() {
                    if (!TextUtils.isEmpty(addr)) {
                        chatManager.joinGroup(addr);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    ToastUtil.showToast("加入房间失败，Error:" + code);
                }
            });
        } else {
            ToastUtil.showToast("网络不给力");
        }
    }

    private void initView() {

        liveDialog = new LiveInputDialog(context, R.style.InputDialog);
        liveDialog.setListener(this);

        chatManager = LiveChatManager.getInstance();

        initChat();
    }

    private String liveGroup;
    public void initChat() {
        if (enabled) {
            chatManager.setListener(new LiveChatManager.ChatManagerListener() {

                @Override
                public void onConnected() {

                }

                @Override
                public void onCommand(int code, LiveMember sender, String msg) {//发言人

                    // Code 1 goes to the chat list only, and 5 goes to the chat list plus the
                    // group-message callback. Codes 2 and 3 match but do nothing, and other codes
                    // are ignored.
                    switch (code) {
                        case 1:
                            addMemberMessage(sender, msg);
                            break;
                        case 2:
                            if (null != listener) {

                            }
                            break;
                        case 3:
                            if (null != listener) {
                            }
                            break;
                        case 5:
                            onGroupMessage(sender, msg);
                            break;
                    }
                }

                @Override
                public void onMessageSent(int errId, TIMMessage message) {

                    // Only a nonzero errId has a visible effect, the send-failure toast, since
                    // both element-type branches are empty.
                    if (errId == 0) {
                        TIMElem elem = message.getElement(0);
                        if (elem.getType() == TIMElemType.Text) {

                        } else if (elem.getType() == TIMElemType.Custom) {

                        }
                    } else {
                        ToastUtil.showToast("发送失败");
                    }
                }

                @Override
                public void onJoinResult(int result, String message) {

                    // On success the join message is passed to enterGroup(). Result 1265 maps to
                    // the "logged in elsewhere" error, and any other result reports its code.
                    if (result == 0) {
                        chatManager.enterGroup(message);
                    } else if (1265 == result) {
                        listener.onError("您的帐号已在其它地方登录");
                    } else {
                        listener.onError("加入房间失败，Error:" + result);
                    }
                }

            });
        }
    }

    /**
     * The id is stored even if null or empty. fetchWatchSign() then does the empty check and shows
     * the failure toast.
     */
    public void start(Intent intent) {

        if (intent != null) {

            String id = intent.getStringExtra("lid");

            liveId = id;
            fetchWatchSign(id);
        }
    }

    public void showInputDialog(WindowManager windowManager) {
        // The dialog is stretched to the display width and opens with the soft keyboard visible.
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = liveDialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        liveDialog.getWindow().setAttributes(lp);
        liveDialog.setCancelable(true);
        liveDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        liveDialog.show();
    }

    /**
     * The chat-list entry and the group callback are both sent only when a listener is set. The
     * sender's head URL and nickname go to the callback for display.
     */
    public void onGroupMessage(LiveMember user, String msg) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setName(user.nickName);
        chatMessage.setContent(msg);
        chatMessage.setType(0);
        if (null != listener) {
            listener.onChatMessage(chatMessage);
            listener.onGroupMessage(user.headUrl, user.nickName, msg);
        }
    }

    public void addMemberMessage(LiveMember user, String msg) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setName(user.nickName);
        chatMessage.setContent(msg);
        chatMessage.setType(0);
        if (null != listener) {
            listener.onChatMessage(chatMessage);
        }
    }

    @Override
    public void sendMessage(String message, boolean isDanmu) {

        // An empty message returns silently. The limit counts UTF-8 bytes, so 54 common Chinese
        // characters (162 bytes) are rejected while 160 ASCII characters pass.
        if (message.length() == 0)
            return;
        try {
            if (message.getBytes("utf8").length > 160) {
                ToastUtil.showToast("请输入内容");
                return;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }

        // The local "我:" echo appears before sending, whatever the outcome of the send.
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setName("我:");
        chatMessage.setContent(message);
        chatMessage.setType(0);
        if (null != listener) {
            listener.onChatMessage(chatMessage);
        }

        // For danmaku, the user's stored head URL and nickname go to the callback before the group
        // send. A plain message is sent as a member message.
        if (isDanmu) {
            if (null != listener) {
                String headUrl = PrefsHelper.getString("user_head_url", "");
                String nickName = PrefsHelper.getString("user_nick_name", "");
                listener.onGroupMessage(headUrl, nickName, message);
            }
            chatManager.sendGroupMessage(message);
        } else
            chatManager.sendMemberMessage(message);
    }

    /**
     * quitGroup() runs with liveGroup before logout. liveGroup is null if no sign response
     * succeeded.
     */
    public void leaveRoom() {
        chatManager.quitGroup(liveGroup);
        // 退出登录
        chatManager.logout();
    }
}
