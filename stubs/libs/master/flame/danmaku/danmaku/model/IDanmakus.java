package master.flame.danmaku.danmaku.model;

import java.util.Collection;

/**
 * Stand-in for DanmakuFlameMaster's IDanmakus (master.flame.danmaku.danmaku.model): the bullets a
 * parser hands to DanmakuView.
 */
public interface IDanmakus {

    Collection<BaseDanmaku> getCollection();
}
