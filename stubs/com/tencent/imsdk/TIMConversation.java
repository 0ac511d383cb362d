// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry here serves: a
// conversation with one peer or group. A message sent by the logged-in user is answered sent; as
// from the real SDK, it is not handed back to this process's own message listeners.
package com.tencent.imsdk;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /**
     * Fails with 6014 when nobody is logged in, 6017 for a null or empty message. The callback runs
     * later on the main thread.
     */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callback) {
        final TIMManager manager = TIMManager.getInstance();
        final int code;
        final String desc;
        if (!manager.isLoggedIn()) {
            code = TIMManager.ERR_NOT_LOGGED_IN;
            desc = "not logged in";
        } else if (msg == null || msg.getElementCount() == 0) {
            code = TIMManager.ERR_INVALID_PARAMETERS;
            desc = "empty message";
        } else {
            code = 0;
            desc = null;
            msg.markSent(manager.getLoginUser(), this);
        }
        manager.post(new Runnable() {
            @Override
            public void run() {
                if (code != 0) {
                    if (callback != null) {
                        callback.onError(code, desc);
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(msg);
                }
            }
        });
    }
}
