// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry here serves: the log level.
package com.tencent.imsdk;

/**
 * Only OFF here; the IM SDK's log level also has DEBUG and other levels.
 */
public enum TIMLogLevel {
    OFF
}
