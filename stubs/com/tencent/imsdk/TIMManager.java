// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry here serves: the
// process-wide IM manager. Login succeeds for any non-empty identifier and signature; there is no
// server and no other member, so only a test's own call (receiveGroupMessageForTest) brings the
// message listeners a message. Results and messages come on the main thread, as from the SDK.
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TIMManager {
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;

    private static final TIMManager INSTANCE = new TIMManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<TIMMessageListener> messageListeners = new ArrayList<>();
    private Context context;
    private TIMSdkConfig sdkConfig;
    private TIMUserConfig userConfig;
    private String loginUser = "";

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, TIMSdkConfig config) {
        this.context = context;
        this.sdkConfig = config;
        return true;
    }

    public TIMManager setUserConfig(TIMUserConfig config) {
        this.userConfig = config;
        return this;
    }

    public synchronized void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    /**
     * Fails with 6017 for an empty identifier or signature. On success the connection listener
     * hears onConnected, then the callback onSuccess.
     */
    public void login(final String identifier, String userSig, final TIMCallBack callback) {
        final boolean valid = !TextUtils.isEmpty(identifier) && !TextUtils.isEmpty(userSig);
        if (valid) {
            loginUser = identifier;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (!valid) {
                    if (callback != null) {
                        callback.onError(ERR_INVALID_PARAMETERS, "identifier or userSig is empty");
                    }
                    return;
                }
                if (userConfig != null && userConfig.getConnectionListener() != null) {
                    userConfig.getConnectionListener().onConnected();
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Always succeeds; the groups joined are forgotten.
     */
    public void logout(final TIMCallBack callback) {
        loginUser = "";
        TIMGroupManager.getInstance().clear();
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * @return the logged-in identifier, or "" when nobody is logged in
     */
    public String getLoginUser() {
        return loginUser;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    boolean isLoggedIn() {
        return !TextUtils.isEmpty(loginUser);
    }

    void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Only a test's own call: the message that another member, sender, sent to the group groupId
     * reaches the message listeners on the main thread, as the IM server would push it.
     */
    public void receiveGroupMessageForTest(String sender, String groupId, final TIMMessage msg) {
        msg.markSent(sender, new TIMConversation(TIMConversationType.Group, groupId));
        post(new Runnable() {
            @Override
            public void run() {
                deliver(Collections.singletonList(msg));
            }
        });
    }

    /**
     * Hands the messages to the listeners in the order they registered, until one returns true.
     */
    void deliver(List<TIMMessage> msgs) {
        List<TIMMessageListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(messageListeners);
        }
        for (TIMMessageListener listener : listeners) {
            if (listener.onNewMessages(msgs)) {
                break;
            }
        }
    }
}
