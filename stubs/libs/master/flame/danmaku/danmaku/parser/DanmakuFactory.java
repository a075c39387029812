package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Stand-in for DanmakuFlameMaster's DanmakuFactory (master.flame.danmaku.danmaku.parser). Every
 * bullet scrolls right to left, the one type the app makes.
 */
public class DanmakuFactory {

    public BaseDanmaku createDanmaku(int type) {
        return new BaseDanmaku();
    }
}
