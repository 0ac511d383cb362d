// Stand-in for DanmakuFlameMaster's view (master.flame.danmaku.ui.widget), which no registry here
// serves: a View that keeps the clock and the items on screen but draws nothing. An item counts as
// on screen for SHOW_DURATION_MS from its time.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuView extends View implements IDanmakuView {
    private static final long SHOW_DURATION_MS = 4000;

    private final List<BaseDanmaku> items = new ArrayList<>();
    private boolean prepared;
    private boolean paused;
    /**
     * Uptime at which the clock read 0, moved on by each pause.
     */
    private long clockBase;
    private long pausedAt;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void prepare() {
        clockBase = SystemClock.uptimeMillis();
        paused = false;
        prepared = true;
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    /**
     * Ignored before prepare or after release. Items whose time on screen is over are dropped.
     */
    @Override
    public void addDanmaku(BaseDanmaku item) {
        if (!prepared || item == null) {
            return;
        }
        long now = getCurrentTime();
        Iterator<BaseDanmaku> it = items.iterator();
        while (it.hasNext()) {
            if (it.next().getTime() + SHOW_DURATION_MS < now) {
                it.remove();
            }
        }
        items.add(item);
    }

    @Override
    public long getCurrentTime() {
        if (!prepared) {
            return 0;
        }
        return (paused ? pausedAt : SystemClock.uptimeMillis()) - clockBase;
    }

    @Override
    public void pause() {
        if (prepared && !paused) {
            pausedAt = SystemClock.uptimeMillis();
            paused = true;
        }
    }

    @Override
    public void resume() {
        if (prepared && paused) {
            clockBase += SystemClock.uptimeMillis() - pausedAt;
            paused = false;
        }
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void release() {
        items.clear();
        prepared = false;
        paused = false;
    }
}
