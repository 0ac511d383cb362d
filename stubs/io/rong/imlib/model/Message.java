// Stand-in for Message of the RongCloud IM SDK (io.rong.imlib.model), written from the app's
// callers.
package io.rong.imlib.model;

/**
 * A received message: the kind of conversation it belongs to and who sent it.
 */
public class Message {

    private final Conversation.ConversationType conversationType;
    private final String senderUserId;

    public Message(Conversation.ConversationType conversationType, String senderUserId) {
        this.conversationType = conversationType;
        this.senderUserId = senderUserId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getSenderUserId() {
        return senderUserId;
    }
}
