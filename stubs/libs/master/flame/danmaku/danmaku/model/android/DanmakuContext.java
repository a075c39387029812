package master.flame.danmaku.danmaku.model.android;

import java.util.Map;

import master.flame.danmaku.danmaku.parser.DanmakuFactory;

/**
 * Stand-in for DanmakuFlameMaster's DanmakuContext (master.flame.danmaku.danmaku.model.android): the
 * look and the rules a DanmakuView draws its bullets by. Style 1 is a shadow of the given radius;
 * the maps are keyed by bullet type, 1 being the right-to-left scroll.
 */
public class DanmakuContext {

    private static final int STYLE_SHADOW = 1;
    private static final int TYPE_SCROLL_RL = 1;

    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();
    public float shadowRadius;
    public boolean duplicateMergingEnabled;
    public boolean bold;
    public float scrollSpeedFactor = 1f;
    /** 0 for no limit. */
    public int maximumLines;
    public boolean preventOverlapping;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public DanmakuContext setDanmakuStyle(int style, float... values) {
        shadowRadius = style == STYLE_SHADOW && values.length > 0 ? values[0] : 0;
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        duplicateMergingEnabled = enabled;
        return this;
    }

    public DanmakuContext setDanmakuBold(boolean bold) {
        this.bold = bold;
        return this;
    }

    public DanmakuContext setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLines) {
        Integer lines = maxLines == null ? null : maxLines.get(TYPE_SCROLL_RL);
        maximumLines = lines == null ? 0 : lines;
        return this;
    }

    public DanmakuContext preventOverlapping(Map<Integer, Boolean> rules) {
        Boolean prevent = rules == null ? null : rules.get(TYPE_SCROLL_RL);
        preventOverlapping = prevent != null && prevent;
        return this;
    }
}
