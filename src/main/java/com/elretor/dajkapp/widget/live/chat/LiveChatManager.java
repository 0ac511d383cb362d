/*
 * A process-wide singleton that registers itself once as the SDK's message listener. It wraps
 * login, group join and quit, logout and sending. Outgoing messages are built by send from the
 * stored user profile. Incoming ones go through onNewMessages, which keeps only the joined group's
 * messages and decodes each element via parse. groupId and inGroup are the shared state: joinGroup
 * sets both on success, quitGroup clears inGroup for the current group, and logout clears both.
 */
package com.elretor.dajkapp.widget.live.chat;

import android.text.TextUtils;

import com.elretor.dajkapp.bean.IMEntity;
import com.elretor.dajkapp.util.Logger;
import com.elretor.dajkapp.util.PrefsHelper;
import com.elretor.dajkapp.widget.live.LiveMember;
import com.elretor.dajkapp.widget.live.callback.JoinGroupCallback;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * The live room's chat over the IM SDK, shared by the push and watch screens. Every message is the
 * JSON of an IMEntity whose userAction says what it is: 1 chat text, 2 entered, 3 left, 5 danmaku.
 * Chat text goes as a text element, the others as a custom element. Incoming messages of the group
 * joined reach the listener as onCommand(userAction, sender, msg). The listener's callbacks come on
 * the main thread, where the SDK answers.
 */
public class LiveChatManager implements TIMMessageListener {

    /**
     * These are the values written as userAction. Incoming userActions are passed to onCommand
     * unchecked, so a listener may also see other codes.
     */
    private static final int ACTION_TEXT = 1;
    private static final int ACTION_ENTER = 2;
    private static final int ACTION_LEAVE = 3;
    private static final int ACTION_DANMAKU = 5;

    /**
     * onMessageSent's code when no group has been joined to send to.
     */
    private static final int ERR_NO_GROUP = -1;

    /**
     * Created lazily under the class lock in getInstance and never reset. The SDK listener added
     * in the constructor therefore stays for the life of the process.
     */
    private static LiveChatManager instance;

    /**
     * One Gson instance serves both serialising outgoing messages and parsing incoming ones.
     */
    private final Gson gson = new Gson();
    /**
     * Replaced by each setListener call; while null, every event is dropped.
     */
    private ChatManagerListener listener;
    /**
     * The group joined last. Sends go there, also after leaving it, until logout.
     */
    private String groupId;
    /**
     * True from a successful join until quitGroup or logout. Only then are the group's messages
     * read.
     */
    private boolean inGroup = false;

    public interface ChatManagerListener {

        /**
         * Logged in to the IM service.
         */
        void onConnected();

        /**
         * A message of the joined group: code is its userAction, msg its text.
         */
        void onCommand(int code, LiveMember sender, String msg);

        /**
         * A chat or danmaku send ended: errId 0 when sent.
         */
        void onMessageSent(int errId, TIMMessage msg);

        /**
         * result 0 with the group id as message, or the error code and its description.
         */
        void onJoinResult(int result, String message);
    }

    /**
     * Only getInstance calls this, so the SDK receives this listener exactly once.
     */
    private LiveChatManager() {
        TIMManager.getInstance().addMessageListener(this);
    }

    public static synchronized LiveChatManager getInstance() {
        if (instance == null) {
            instance = new LiveChatManager();
        }
        return instance;
    }

    /**
     * Replaces the listener; one screen's presenter listens at a time.
     */
    public void setListener(ChatManagerListener listener) {
        this.listener = listener;
    }

    /**
     * On success, the listener's onConnected runs before the caller's callback. On failure, only
     * the callback hears of it, after the error is logged.
     */
    public void login(String identifier, String userSig, final JoinGroupCallback callback) {
        TIMManager.getInstance().login(identifier, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Logger.logError("IM login failed " + code + " " + desc);
                if (callback != null) {
                    callback.onFailure(code, desc);
                }
            }

            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onConnected();
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public void joinGroup(final String group) {
        // groupId and inGroup change only on success, so a failed join leaves the previous group
        // current. The failure reaches the listener as the SDK's code and description.
        TIMGroupManager.getInstance().applyJoinGroup(group, "", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                if (listener != null) {
                    listener.onJoinResult(code, desc);
                }
            }

            @Override
            public void onSuccess() {
                groupId = group;
                inGroup = true;
                if (listener != null) {
                    listener.onJoinResult(0, group);
                }
            }
        });
    }

    /**
     * Tells the group that this user entered.
     */
    public void enterGroup(String group) {
        // Sent without a report, so a failure here is only logged.
        send(group, ACTION_ENTER, "", false);
    }

    /**
     * Leaves the group: tells it that this user left, then quits it. An empty group does nothing.
     */
    public void quitGroup(final String group) {
        if (TextUtils.isEmpty(group)) {
            return;
        }
        // The leave notice is sent before the quit call, and neither waits for the other's result.
        send(group, ACTION_LEAVE, "", false);
        // Quitting a group other than the current one leaves inGroup untouched. groupId is kept
        // either way, so later sends still target it.
        if (group.equals(groupId)) {
            inGroup = false;
        }
        TIMGroupManager.getInstance().quitGroup(group, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Logger.logError("quit group " + group + " failed " + code + " " + desc);
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    public void logout() {
        // State is cleared before the SDK call, so incoming messages are dropped immediately, even
        // if logout then fails.
        inGroup = false;
        groupId = null;
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Logger.logError("IM logout failed " + code + " " + desc);
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * Sends chat text to the group joined.
     */
    public void sendMemberMessage(String text) {
        // After logout, or before any join, groupId is null, and send reports ERR_NO_GROUP instead
        // of sending.
        send(groupId, ACTION_TEXT, text, true);
    }

    /**
     * Sends a danmaku to the group joined.
     */
    public void sendGroupMessage(String text) {
        send(groupId, ACTION_DANMAKU, text, true);
    }

    /**
     * The sender's id, nickname and avatar come from the stored user. Only chat and danmaku sends
     * (report) are answered through onMessageSent.
     */
    private void send(String group, int action, String text, final boolean report) {
        // The message is built before the group is checked, so the no-group report still carries a
        // message object.
        IMEntity entity = new IMEntity();
        entity.setUserAction(action);
        entity.setMsg(text);
        // Profile fields are read from preferences at send time, so they reflect the stored user
        // as of now.
        entity.setUserId(PrefsHelper.getUserId());
        entity.setNickName(PrefsHelper.getString("user_nick_name", ""));
        entity.setHeadPic(PrefsHelper.getString("user_head_url", ""));
        String json = gson.toJson(entity);

        final TIMMessage message = new TIMMessage();
        // Only chat text goes as a text element; enter, leave and danmaku messages go as UTF-8
        // bytes in a custom element.
        if (action == ACTION_TEXT) {
            TIMTextElem elem = new TIMTextElem();
            elem.setText(json);
            message.addElement(elem);
        } else {
            TIMCustomElem elem = new TIMCustomElem();
            try {
                elem.setData(json.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Java platforms must support UTF-8, so this path is not expected to run; if it
                // does, it returns without a report.
                e.printStackTrace();
                return;
            }
            message.addElement(elem);
        }

        if (TextUtils.isEmpty(group)) {
            if (report && listener != null) {
                listener.onMessageSent(ERR_NO_GROUP, message);
            }
            return;
        }
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, group);
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                Logger.logError("IM send failed " + code + " " + desc);
                if (report && listener != null) {
                    // A failure hands back the locally built message; a success hands back the
                    // SDK's message.
                    listener.onMessageSent(code, message);
                }
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                if (report && listener != null) {
                    listener.onMessageSent(0, msg);
                }
            }
        });
    }

    /**
     * Reads the messages of the group joined; others, and elements that are not an IMEntity, are
     * skipped. The sender's identifier is the IM account that sent the message, or the userId in
     * the message when the SDK gives none.
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        for (TIMMessage msg : msgs) {
            TIMConversation conversation = msg.getConversation();
            // The check is made per message, so a batch mixing groups keeps only the joined
            // group's messages. While not in a group, every message is skipped.
            if (!inGroup || conversation == null
                    || conversation.getType() != TIMConversationType.Group
                    || !TextUtils.equals(conversation.getPeer(), groupId)) {
                continue;
            }
            // Each element is decoded separately, so a single message can produce several
            // onCommand calls.
            for (int i = 0; i < msg.getElementCount(); i++) {
                IMEntity entity = parse(msg.getElement(i));
                if (entity == null) {
                    continue;
                }
                // For example, a message whose SDK sender is empty but whose JSON has userId "42"
                // yields a LiveMember with identifier "42".
                String identifier = TextUtils.isEmpty(msg.getSender()) ? entity.getUserId() : msg.getSender();
                LiveMember sender = new LiveMember(identifier, entity.getNickName(), entity.getHeadPic());
                if (listener != null) {
                    // A null msg becomes "", so onCommand never receives a null msg.
                    listener.onCommand(entity.getUserAction(), sender, entity.getMsg() == null ? "" : entity.getMsg());
                }
            }
        }
        return false;
    }

    /**
     * Returns null for a null element, for any element type other than text or custom, for bytes
     * that cannot be decoded, and for text that is not valid JSON. Gson also yields null for empty
     * text, which the caller skips the same way.
     */
    private IMEntity parse(TIMElem elem) {
        if (elem == null) {
            return null;
        }
        String json;
        if (elem.getType() == TIMElemType.Text) {
            json = ((TIMTextElem) elem).getText();
        } else if (elem.getType() == TIMElemType.Custom) {
            try {
                json = new String(((TIMCustomElem) elem).getData(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        } else {
            return null;
        }
        try {
            return gson.fromJson(json, IMEntity.class);
        } catch (JsonSyntaxException e) {
            Logger.logError("not a live message: " + json);
            return null;
        }
    }
}
