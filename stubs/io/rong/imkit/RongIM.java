// Stand-in for RongIM of the RongCloud IM kit (io.rong.imkit), written from the app's callers. No
// IM server is reached: connect succeeds for any non-empty token, no message ever arrives, and a
// chat opens as the rong://<package>/conversation/private view intent that the manifest routes
// to the app's own conversation screen.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.CSCustomServiceInfo;
import io.rong.imlib.model.UserInfo;

public class RongIM {

    private static RongIM instance;
    private static RongIMClient.ConnectionStatusListener connectionStatusListener;
    private static RongIMClient.OnReceiveMessageListener receiveMessageListener;

    private boolean messageAttachedUserInfo;
    private UserInfo currentUserInfo;
    private boolean connected;

    private RongIM() {
    }

    public static void init(Context context) {
        // context is ignored; the SDK's init sets up the IM library with it.
        getInstance();
    }

    public static synchronized RongIM getInstance() {
        if (instance == null) {
            instance = new RongIM();
        }
        return instance;
    }

    /**
     * Only stored; the SDK's kit then attaches the current user's info to the messages it sends.
     */
    public void setMessageAttachedUserInfo(boolean attached) {
        this.messageAttachedUserInfo = attached;
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    /**
     * Kept, but no message ever arrives: there is no IM server.
     */
    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    /**
     * Answers at once, on the calling thread. A non-empty token connects: the status listener
     * hears CONNECTED and callback gets onSuccess with the current user's id (set through
     * setCurrentUserInfo), or else an id made from the token's hash, never the token itself. An
     * empty token gets onTokenIncorrect.
     */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIM im = getInstance();
        if (TextUtils.isEmpty(token)) {
            if (callback != null) {
                callback.onTokenIncorrect();
            }
            return;
        }
        String userId = im.currentUserInfo != null && !TextUtils.isEmpty(im.currentUserInfo.getUserId())
                ? im.currentUserInfo.getUserId()
                : "user_" + Integer.toHexString(token.hashCode());
        im.connected = true;
        notifyStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        if (callback != null) {
            callback.onSuccess(userId);
        }
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        this.currentUserInfo = userInfo;
    }

    /**
     * Opens the private chat with targetId, titled title.
     */
    public void startPrivateChat(Context context, String targetId, String title) {
        openConversation(context, targetId, title);
    }

    /**
     * Opens the chat with the customer service customerServiceId, titled title, through the same
     * conversation intent as a private chat.
     */
    public void startCustomerServiceChat(Context context, String customerServiceId, String title,
                                         CSCustomServiceInfo customServiceInfo) {
        // customServiceInfo is dropped and the chat opens as a private one, whereas the SDK's kit
        // opens a customer-service conversation and hands the info to the service.
        openConversation(context, customerServiceId, title);
    }

    /**
     * Disconnects; the status listener hears DISCONNECTED if a connection was open.
     */
    public void logout() {
        if (connected) {
            connected = false;
            notifyStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
        }
    }

    /**
     * Starts rong://<package>/conversation/private?targetId=..&title=.. as an ACTION_VIEW intent
     * within the app. Nothing happens without a context or a target.
     */
    private static void openConversation(Context context, String targetId, String title) {
        if (context == null || TextUtils.isEmpty(targetId)) {
            return;
        }
        Uri uri = new Uri.Builder()
                .scheme("rong")
                .authority(context.getPackageName())
                .appendPath("conversation")
                .appendPath("private")
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title == null ? "" : title)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static void notifyStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
        if (connectionStatusListener != null) {
            connectionStatusListener.onChanged(status);
        }
    }
}
