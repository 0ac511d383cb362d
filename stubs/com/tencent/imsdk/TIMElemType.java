// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry here serves: the kinds of
// message element.
package com.tencent.imsdk;

/**
 * Only Text and Custom here; the IM SDK also has Image, Sound and other kinds.
 */
public enum TIMElemType {
    Text,
    Custom
}
