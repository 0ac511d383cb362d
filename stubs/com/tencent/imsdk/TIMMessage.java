// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry here serves: a message,
// a list of elements. Sending it through a TIMConversation stamps its sender and conversation.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    private String sender = "";
    private TIMConversation conversation;

    /**
     * @return 0 when added, 1 for a null element
     */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    /**
     * @return the element at i, or null when there is none
     */
    public TIMElem getElement(int i) {
        if (i < 0 || i >= elements.size()) {
            return null;
        }
        return elements.get(i);
    }

    public long getElementCount() {
        return elements.size();
    }

    public String getSender() {
        return sender;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    void markSent(String sender, TIMConversation conversation) {
        this.sender = sender;
        this.conversation = conversation;
    }
}
