// Stand-in for RongIMClient of the RongCloud IM SDK (io.rong.imlib), written from the app's
// callers: only the callback types and enums that the app names.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {

    private RongIMClient() {
    }

    public interface ConnectionStatusListener {

        void onChanged(ConnectionStatus connectionStatus);

        enum ConnectionStatus {
            CONNECTED,
            DISCONNECTED,
            NETWORK_UNAVAILABLE,
            KICKED_OFFLINE_BY_OTHER_CLIENT
        }
    }

    public interface OnReceiveMessageListener {

        /**
         * left is the number of messages still to come in this batch.
         */
        boolean onReceived(Message message, int left);
    }

    /**
     * The answer to RongIM.connect.
     */
    public static abstract class ConnectCallback {

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    public enum ErrorCode {
        RC_CONN_USER_BLOCKED,
        RC_CONN_USER_OR_PASSWD_ERROR,
        RC_CONN_APP_BLOCKED_OR_DELETED,
        BIZ_ERROR_INVALID_PARAMETER,
        RC_DISCONN_KICK
    }
}
