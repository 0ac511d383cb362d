// Stand-in for UserInfo of the Tencent QQ SDK (com.tencent.connect), written from the app's
// callers: the QQ profile request. The QQ service is not reached: a request is answered only
// when a test set the next answer.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    private static String nextAnswer;

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /**
     * For tests only: the next getUserInfo call, and only it, answers onComplete with this
     * profile (JSON text, e.g. {"figureurl": .., "figureurl_qq_2": .., "nickname": ..}).
     */
    public static synchronized void setNextAnswerForTest(String profileJson) {
        nextAnswer = profileJson;
    }

    /**
     * Never answered by itself; answers the profile a test set, once.
     */
    public void getUserInfo(IUiListener listener) {
        String answer;
        synchronized (UserInfo.class) {
            answer = nextAnswer;
            nextAnswer = null;
        }
        if (answer != null) {
            try {
                listener.onComplete(new JSONObject(answer));
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }
}
