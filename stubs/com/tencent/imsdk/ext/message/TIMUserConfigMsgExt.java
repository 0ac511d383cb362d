// Stand-in for the Tencent IM SDK's message extension (com.tencent.imsdk.ext.message), which no
// registry here serves: the user settings plus message storage. The stand-in stores no messages.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMUserConfig;

public class TIMUserConfigMsgExt extends TIMUserConfig {
    private boolean storage = true;

    public TIMUserConfigMsgExt(TIMUserConfig config) {
        super(config);
    }

    public TIMUserConfigMsgExt enableStorage(boolean enable) {
        this.storage = enable;
        return this;
    }
}
