// Stand-in for the Tencent live streaming SDK (com.tencent.rtmp), which no registry here serves:
// the player's listener (called on the main thread).
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
