/*
 * An immutable value for a message sender, holding three public final strings set once by the
 * constructor. LiveChatManager builds one for every incoming message.
 */
package com.elretor.dajkapp.widget.live;

/**
 * The sender of a live room message. Null values are stored as "", so callers may compare the
 * fields without a null check.
 */
public class LiveMember {

    public final String identifier;
    public final String nickName;
    public final String headUrl;

    /**
     * Each field is normalised separately: (null, "Ann", null) stores ("", "Ann", "").
     */
    public LiveMember(String identifier, String nickName, String headUrl) {
        this.identifier = identifier == null ? "" : identifier;
        this.nickName = nickName == null ? "" : nickName;
        this.headUrl = headUrl == null ? "" : headUrl;
    }
}
