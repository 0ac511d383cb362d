/*
 * A plain mutable holder for one chat row: a name, a sender, the text and an integer type, with no
 * checks on any value. The chat adapter reads the type to decide whether the name or the sender
 * labels the row.
 */
package com.elretor.dajkapp.widget.live;

/**
 * One row of the live room's chat list. Type 0 is a chat line shown under name; types 1 (joined)
 * and 2 (left) are notices shown under sender.
 */
public class ChatMessage {

    private String name;
    private String sender;
    private String content;
    /**
     * Defaults to 0, so a message with no type set is shown as a chat line.
     */
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
