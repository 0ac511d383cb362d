// Stand-in for the Tencent live streaming SDK (com.tencent.rtmp), which no registry here serves:
// the player's settings; the app sets none.
package com.tencent.rtmp;

public class TXLivePlayConfig {
}
