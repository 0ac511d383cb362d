/*
 * Runs the broadcaster side of a live room. start() takes the "lid" extra from the intent and
 * requests sign info from the server. On code 1000, fetchUserSign() reports the address to the
 * callback, keeps the live group and logs in to the chat manager, then joins the group. Incoming
 * chat commands go to the callback's chat list and the optional danmaku controller. Outgoing
 * messages are echoed locally before they are handed to the chat manager. startLive() works only
 * after start() has stored a live id, and quitGroup() uses the group kept from the sign response.
 */
package com.elretor.dajkapp.ui.activity.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import com.elretor.dajkapp.R;
import com.elretor.dajkapp.api.ApiManager;
import com.elretor.dajkapp.bean.BaseResultEntity;
import com.elretor.dajkapp.bean.UserSignEntity;
import com.elretor.dajkapp.ui.receiver.LogoutStateReceiver;
import com.elretor.dajkapp.util.Logger;
import com.elretor.dajkapp.util.PrefsHelper;
import com.elretor.dajkapp.util.ToastUtil;
import com.elretor.dajkapp.widget.live.ChatMessage;
import com.elretor.dajkapp.widget.live.ImageLoader;
import com.elretor.dajkapp.widget.live.LiveInputDialog;
import com.elretor.dajkapp.widget.live.LiveMember;
import com.elretor.dajkapp.widget.live.danmaku.DanmakuController;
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
public class LiveRoomPresenter extends LoadingDialogController implements
        LiveInputDialog.InputDialogListener {

    /**
     * Input dialog that calls back into sendMessage() on this presenter, because initDialog()
     * registers this object as its listener.
     */
    private LiveInputDialog liveDialog;
    private LiveChatManager chatManager;
    private LiveRoomCallback listener;
    private Context context;
    /**
     * Set from the address in a successful sign response. Here it is read only to decide whether
     * onJoinResult() logs.
     */
    private String groupId;

    public interface LiveRoomCallback {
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
         * 用户加入
         *
         * @param user
         */
        void onUserEnter(LiveMember user);

        /**
         * 用户离开
         *
         * @param user
         */
        void onUserLeave(LiveMember user);

        /**
         * 开始直播
         */
        void onLiveStarted();

    }

    /**
     * Builds the dialog and registers the chat listener right away. No network or chat login
     * happens until start() is called.
     */
    public LiveRoomPresenter(Context context, LiveRoomCallback callback) {
        super(context);
        this.context = context;
        this.listener = callback;
        initDialog(context);
    }

    private void initDialog(Context context) {

        liveDialog = new LiveInputDialog(context, R.style.InputDialog);
        liveDialog.setListener(this);

        // The same instance returned by getInstance() serves login, join, sending, quitting and
        // logout in every method below.
        chatManager = LiveChatManager.getInstance();

        chatManager.setListener(new LiveChatManager.ChatManagerListener() {

            @Override
            public void onConnected() {

            }

            /**
             * 群消息回调
             * @param code  消息code
             * @param sender  发送者
             * @param msg 消息内容
             */
            @Override
            public void onCommand(int code, LiveMember sender, String msg) {//发言人

                // Code 1 goes to the chat list only and 5 to the chat list plus danmaku. Codes 2
                // and 3 report an enter and a leave. Any other code is ignored.
                switch (code) {
                    case 1:
                        addMemberMessage(sender, msg);
                        break;
                    case 2:

                        if (null != listener) {
                            listener.onUserEnter(sender);
                        }
                        break;
                    case 3:

                        if (null != listener) {
                            listener.onUserLeave(sender);
                        }
                        break;
                    case 5:
                        addGroupMessage(sender, msg);
                        break;
                }
            }

            @Override
            public void onMessageSent(int errId, TIMMessage message) {

                // A null message returns before any element is read. On success, both element-type
                // branches are empty, so only a nonzero errId has a visible effect: the
                // send-failure toast.
                if (message == null)
                    return;

                if (errId == 0) {
                    // Only the first element of the message is inspected.
                    TIMElem elem = message.getElement(0);
                    if (elem.getType() == TIMElemType.Text) {

                    } else if (elem.getType() == TIMElemType.Custom) {

                    }
                } else {
                    ToastUtil.showToast("发送失败");
                }
            }

            /**
             * 用户进入房间回调
             * @param result
             * @param message
             */
            @Override
            public void onJoinResult(int result, String message) {

                // A nonzero result is ignored here. Success is logged only once groupId is set,
                // which fetchUserSign() does before it starts the join.
                if (result == 0) {

                    if (!TextUtils.isEmpty(groupId)) {
                        Logger.logInfo("onJoin group success" + message);
                    }

                }
            }

        });

    }

    /**
     * Server code 1099 broadcasts a logout, and 1000 carries the sign data. Any other code shows
     * the server's message, and a null body or transport failure shows the network toast.
     */
    private void fetchUserSign(String id) {
        ApiManager.getInstance(context).getSignInfo(id).enqueue(new Callback<BaseResultEntity<UserSignEntity>>() {
            @Override
            public void onFailure(Call<BaseResultEntity<UserSignEntity>> call, Throwable t) {

                ToastUtil.showToast("网络不给力");
            }

            @Override
            public void onResponse(Call<BaseResultEntity<UserSignEntity>> call, Response<BaseResultEntity<UserSignEntity>> response) {
                if (response.body() != null) {
                    int code = response.body().getCode();
                    if (code == 1099) {
                        LogoutStateReceiver.notifyLogout(context);
                    } else if (code == 1000) {
                        UserSignEntity signEntity = response.body().getResult();
                        // With a null listener the sign data is dropped and the network toast is
                        // shown, even though the server returned 1000.
                        if (signEntity != null && null != listener) {
                            // groupId is assigned before the callback runs, and liveGroup is kept
                            // for quitGroup().
                            groupId = signEntity.getAddress();
                            listener.onAddressReceived(groupId);
                            String userSign = signEntity.getUserSign();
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

    /**
     * Written by start() and required by startLive(), which refuses to run while it is empty.
     */
    private String liveId;
    /**
     * Null until a sign response succeeds, so quitGroup() passes null if called earlier.
     */
    private String liveGroup;
    /**
     * May be null. In that case danmaku display is skipped, but chat-list updates and sending
     * still happen.
     */
    private DanmakuController danmakuController;

    /**
     * The controller is stored even when the intent is null. The server request is made only when
     * "lid" is non-empty.
     */
    public void start(Intent intent, ImageView iv_head, DanmakuController controller) {
        this.danmakuController = controller;
        if (intent != null) {
            liveId = intent.getStringExtra("lid");
            if (!TextUtils.isEmpty(liveId)) {
                fetchUserSign(liveId);
            }
        }
    }

    public void showInputDialog(WindowManager windowManager) {
        // The dialog is stretched to the full display width. It opens with the soft keyboard shown
        // so the user can type at once.
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = liveDialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        liveDialog.getWindow().setAttributes(lp);
        liveDialog.setCancelable(true);
        liveDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        liveDialog.show();
    }

    public void loadHeadImage(ImageView image) {
        // When no head URL is saved, an empty string is passed on together with the launcher icon
        // resource.
        String url = PrefsHelper.getString("user_head_url", "");
        ImageLoader.display(context, image, url, R.mipmap.ic_launcher);
    }

    /**
     * Member messages go to the chat list only, never to danmaku, all with type 0.
     */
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
        // An empty message returns silently. The limit counts UTF-8 bytes, not characters. For
        // example, 54 common Chinese characters are 162 bytes and are rejected, while 160 ASCII
        // characters pass.
        if (message.length() == 0)
            return;
        try {
            if (message.getBytes("utf8").length > 160) {
                ToastUtil.showToast("请输入内容");
                return;
            }
        } catch (UnsupportedEncodingException e) {
            // If the "utf8" charset lookup throws, the message is dropped without being sent.
            e.printStackTrace();
            return;
        }

        // The local echo, labelled "我:", is shown before sending and does not depend on the send's
        // outcome. A later failure appears only as the toast from onMessageSent().
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setName("我:");
        chatMessage.setContent(message);
        chatMessage.setType(0);

        if (null != listener) {
            listener.onChatMessage(chatMessage);
        }

        // A danmaku message is drawn locally with the user's stored head URL and nickname, then
        // sent as a group message. A plain message goes out as a member message.
        if (isDanmu) {
            if (danmakuController != null) {
                String headUrl = PrefsHelper.getString("user_head_url", "");
                String nickName = PrefsHelper.getString("user_nick_name", "");
                danmakuController.showDanmaku(headUrl, nickName, message);
            }
            chatManager.sendGroupMessage(message);
        } else
            chatManager.sendMemberMessage(message);
    }

    /**
     * 群消息：加入聊天列表并显示弹幕
     *
     * @param user
     * @param msg
     */
    public void addGroupMessage(LiveMember user, String msg) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setName(user.nickName);
        chatMessage.setContent(msg);
        chatMessage.setType(0);
        if (null != listener) {
            listener.onChatMessage(chatMessage);
        }
        // The sender's head URL and nickname from the command feed the danmaku.
        if (danmakuController != null) {
            danmakuController.showDanmaku(user.headUrl, user.nickName, msg);
        }
    }

    /**
     * Login needs both the stored user name and the sign, and joining waits for login success. An
     * empty address skips the join, and a login failure shows the join failure with its code.
     */
    private void joinGroup(String sign, final String addr) {

        // The stored user name defaults to an empty string, which makes the check below fail.
        final String userName = PrefsHelper.getString("user_name", "");

        if (!TextUtils.isEmpty(userName)
                && !TextUtils.isEmpty(sign)) {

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
            // A missing user name or sign stops before login and shows the network toast.
            ToastUtil.showToast("网络不给力");
        }
    }

    /**
     * Logs out without quitting the group. Callers that need both call quitGroup() first.
     */
    public void leaveGroup() {
        // 退出登录
        chatManager.logout();
    }

    public void quitGroup() {
        chatManager.quitGroup(liveGroup);
    }

    /**
     * Reuses the liveId stored by start(). The response codes follow fetchUserSign(): 1099 means
     * logout, and 1000 fires onLiveStarted() before the success toast.
     */
    public void startLive() {
        if (TextUtils.isEmpty(liveId)) {
            ToastUtil.showToast("开始直播失败");
            return;
        }
        ApiManager.getInstance(context).startLive(liveId).enqueue(new Callback<BaseResultEntity>() {
            @Override
            public void onFailure(Call<BaseResultEntity> call, Throwable t) {
                ToastUtil.showToast("开始直播失败");
            }

            @Override
            public void onResponse(Call<BaseResultEntity> call, Response<BaseResultEntity> response) {
                if (response.body() != null) {
                    int code = response.body().getCode();
                    if (code == 1099) {
                        LogoutStateReceiver.notifyLogout(context);
                    } else if (code == 1000) {
                        if (null != listener) {
                            listener.onLiveStarted();
                        }
                        ToastUtil.showToast("直播开始");
                    } else {
                        ToastUtil.showToast(response.body().getMessage());
                    }
                } else
                    ToastUtil.showToast("开始直播失败");
            }
        });
    }
}
