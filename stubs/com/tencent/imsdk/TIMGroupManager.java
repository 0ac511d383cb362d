// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry here serves: joining and
// quitting groups. Any non-empty group id may be joined by the logged-in user; there is no server.
package com.tencent.imsdk;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class TIMGroupManager {
    private static final int ERR_NOT_MEMBER = 10007;
    private static final int ERR_INVALID_GROUP = 10015;

    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    private final Set<String> joinedGroups = new HashSet<>();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    /**
     * Fails with 6014 when nobody is logged in and 10015 for an empty group id. Joining a group
     * already joined succeeds again.
     */
    public void applyJoinGroup(String groupId, String reason, TIMCallBack callback) {
        int code = 0;
        String desc = null;
        if (!TIMManager.getInstance().isLoggedIn()) {
            code = TIMManager.ERR_NOT_LOGGED_IN;
            desc = "not logged in";
        } else if (TextUtils.isEmpty(groupId)) {
            code = ERR_INVALID_GROUP;
            desc = "invalid group id";
        } else {
            synchronized (this) {
                joinedGroups.add(groupId);
            }
        }
        answer(callback, code, desc);
    }

    /**
     * Fails with 6014 when nobody is logged in and 10007 for a group not joined.
     */
    public void quitGroup(String groupId, TIMCallBack callback) {
        int code = 0;
        String desc = null;
        if (!TIMManager.getInstance().isLoggedIn()) {
            code = TIMManager.ERR_NOT_LOGGED_IN;
            desc = "not logged in";
        } else {
            synchronized (this) {
                if (!joinedGroups.remove(groupId)) {
                    code = ERR_NOT_MEMBER;
                    desc = "not a member of the group";
                }
            }
        }
        answer(callback, code, desc);
    }

    synchronized void clear() {
        joinedGroups.clear();
    }

    private void answer(final TIMCallBack callback, final int code, final String desc) {
        TIMManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (code == 0) {
                    callback.onSuccess();
                } else {
                    callback.onError(code, desc);
                }
            }
        });
    }
}
