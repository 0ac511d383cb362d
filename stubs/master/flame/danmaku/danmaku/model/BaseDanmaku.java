// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry here serves: one
// danmaku item, with the fields DanmakuController fills. Nothing draws it.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    /**
     * Time on the view's clock, in ms, at which the item is due.
     */
    private long time;

    public CharSequence text;

    public float textSize;

    public int textColor;

    public boolean isLive;

    /**
     * Anything the caller attaches to the item.
     */
    public Object tag;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
