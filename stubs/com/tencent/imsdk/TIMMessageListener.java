// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry here serves: the listener
// of new messages, registered with TIMManager.addMessageListener.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    /**
     * @return true to stop handing the messages to the listeners registered after this one
     */
    boolean onNewMessages(List<TIMMessage> msgs);
}
