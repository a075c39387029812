package master.flame.danmaku.danmaku.model;

/**
 * Stand-in for DanmakuFlameMaster's DanmakuTimer (master.flame.danmaku.danmaku.model): the play time
 * of a DanmakuView, in milliseconds.
 */
public class DanmakuTimer {

    public long currMillisecond;
}
