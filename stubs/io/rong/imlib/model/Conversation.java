// Stand-in for Conversation of the RongCloud IM SDK (io.rong.imlib.model), written from the app's
// callers: only the conversation types.
package io.rong.imlib.model;

public class Conversation {

    private Conversation() {
    }

    public enum ConversationType {
        PRIVATE,
        CUSTOMER_SERVICE
    }
}
