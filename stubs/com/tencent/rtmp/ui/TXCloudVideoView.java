// Stand-in for the Tencent live streaming SDK's video view (com.tencent.rtmp.ui), which no registry
// here serves: an empty FrameLayout where the SDK would render. The SDK's own log display is not
// rebuilt, so clearLog and setLogText do nothing here (TCVideoView overrides them).
package com.tencent.rtmp.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty, like onPause and onDestroy; the SDK's view ties its rendering to these calls.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void enableHardwareDecode(boolean enable) {
    }

    public void clearLog() {
    }

    public void setLogText(Bundle status, Bundle event, int eventId) {
    }
}
