// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry here serves: the
// danmaku view's interface, reduced to what DanmakuController calls.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public interface IDanmakuView {
    /**
     * Readies the view and starts its clock.
     */
    void prepare();

    boolean isPrepared();

    void addDanmaku(BaseDanmaku item);

    /**
     * The view's clock in ms since prepare, not counting the time it was paused.
     */
    long getCurrentTime();

    void pause();

    void resume();

    boolean isPaused();

    void release();
}
