package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

/**
 * Stand-in for DanmakuFlameMaster's DanmakuFactory (master.flame.danmaku.danmaku.parser). Every
 * bullet scrolls right to left, the one type the app makes.
 */
public class DanmakuFactory {

    public BaseDanmaku createDanmaku(int type) {
        return new BaseDanmaku();
    }

    /** The context only sets how a bullet is drawn, which DanmakuView reads from it when drawing. */
    public BaseDanmaku createDanmaku(int type, DanmakuContext context) {
        return createDanmaku(type);
    }
}
