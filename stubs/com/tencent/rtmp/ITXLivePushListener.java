// Stand-in for the Tencent live streaming SDK (com.tencent.rtmp), which no registry here serves:
// the pusher's listener (called on the main thread).
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePushListener {
    void onPushEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
