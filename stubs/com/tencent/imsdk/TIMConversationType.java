// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry here serves: the kinds of
// conversation.
package com.tencent.imsdk;

public enum TIMConversationType {
    /**
     * The IM SDK also has a System conversation type, which is missing here.
     */
    C2C,
    Group
}
