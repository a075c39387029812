package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Stand-in for DanmakuFlameMaster's DanmakuView (master.flame.danmaku.ui.widget), which no registry
 * here serves. Each bullet waits until the play time reaches its time, then crosses the view from
 * right to left on a free line, in 3.8 s times the context's scroll speed factor. The play time
 * runs between start()/resume() and pause(); callbacks come on the main thread.
 */
public class DanmakuView extends View {

    private static final long DURATION = 3800;
    private static final long FRAME = 16;

    /**
     * Timing and layout run on the main looper here, whereas the library's DrawHandler runs them
     * on a drawing thread of its own.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final DanmakuTimer timer = new DanmakuTimer();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<BaseDanmaku> waiting = new ArrayList<>();
    private final List<Shown> shown = new ArrayList<>();
    private DrawHandler.Callback callback;
    private DanmakuContext config;
    private boolean prepared;
    private boolean running;
    private boolean ticking;
    private boolean finished = true;
    private long lastClock;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            ticking = false;
            if (!running) {
                return;
            }
            advance();
            boolean busy = layoutBullets();
            if (callback != null) {
                callback.updateTimer(timer);
            }
            invalidate();
            if (busy) {
                scheduleTick();
            }
        }
    };

    private static class Shown {
        BaseDanmaku item;
        int line;
        float width;
        long start;
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /** Bullets are drawn straight onto the view; there is no cache to turn on or off. */
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.config = config;
        synchronized (waiting) {
            // The parser is read at once on the calling thread, before prepared is posted, whereas
            // the library loads it later on its drawing thread.
            waiting.addAll(parser.getDanmakus().getCollection());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (DanmakuView.this.config == null) {
                    return;
                }
                prepared = true;
                if (callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPaused() {
        return prepared && !running;
    }

    public void start() {
        timer.currMillisecond = 0;
        resume();
    }

    public synchronized void resume() {
        if (!prepared || running) {
            return;
        }
        running = true;
        lastClock = SystemClock.uptimeMillis();
        scheduleTick();
    }

    public synchronized void pause() {
        advance();
        running = false;
    }

    public void release() {
        running = false;
        ticking = false;
        prepared = false;
        config = null;
        callback = null;
        handler.removeCallbacksAndMessages(null);
        synchronized (waiting) {
            waiting.clear();
        }
        shown.clear();
        invalidate();
    }

    public long getCurrentTime() {
        advance();
        return timer.currMillisecond;
    }

    public void addDanmaku(BaseDanmaku item) {
        synchronized (waiting) {
            waiting.add(item);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                scheduleTick();
            }
        });
    }

    private synchronized void advance() {
        if (running) {
            long now = SystemClock.uptimeMillis();
            timer.currMillisecond += now - lastClock;
            lastClock = now;
        }
    }

    private void scheduleTick() {
        if (running && !ticking) {
            ticking = true;
            handler.postDelayed(tick, FRAME);
        }
    }

    private long duration() {
        return (long) (DURATION * config.scrollSpeedFactor);
    }

    /**
     * Drops the bullets that have left, puts on screen the ones whose time has come. Returns false
     * once none is left, after telling drawingFinished.
     */
    private boolean layoutBullets() {
        long now = timer.currMillisecond;
        for (Iterator<Shown> it = shown.iterator(); it.hasNext(); ) {
            if (now - it.next().start > duration()) {
                it.remove();
            }
        }
        List<BaseDanmaku> due = new ArrayList<>();
        synchronized (waiting) {
            for (BaseDanmaku item : waiting) {
                if (item.getTime() <= now) {
                    due.add(item);
                }
            }
        }
        for (BaseDanmaku item : due) {
            if (config.duplicateMergingEnabled && isShown(item.text)) {
                remove(item);
                continue;
            }
            setPaint(item);
            float width = paint.measureText(String.valueOf(item.text)) + 2 * item.padding;
            int line = freeLine(now, lineHeight(item));
            if (line < 0) {
                continue;
            }
            Shown s = new Shown();
            s.item = item;
            s.line = line;
            s.width = width;
            s.start = now;
            shown.add(s);
            remove(item);
            finished = false;
            if (callback != null) {
                callback.danmakuShown(item);
            }
        }
        synchronized (waiting) {
            if (!waiting.isEmpty() || !shown.isEmpty()) {
                return true;
            }
        }
        if (!finished) {
            finished = true;
            if (callback != null) {
                callback.drawingFinished();
            }
        }
        return false;
    }

    private void remove(BaseDanmaku item) {
        synchronized (waiting) {
            waiting.remove(item);
        }
    }

    private boolean isShown(CharSequence text) {
        for (Shown s : shown) {
            if (String.valueOf(s.item.text).equals(String.valueOf(text))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first line whose last bullet has fully come in; when none has and overlapping is allowed,
     * the line whose last bullet came in longest ago; else -1, and the bullet waits.
     */
    private int freeLine(long now, float lineHeight) {
        int lines = Math.max(1, (int) (getHeight() / lineHeight));
        if (config.maximumLines > 0) {
            lines = Math.min(lines, config.maximumLines);
        }
        int oldest = 0;
        long oldestStart = Long.MAX_VALUE;
        for (int line = 0; line < lines; line++) {
            Shown last = null;
            for (Shown s : shown) {
                if (s.line == line && (last == null || s.start > last.start)) {
                    last = s;
                }
            }
            if (last == null || x(last, now) + last.width < getWidth()) {
                return line;
            }
            if (last.start < oldestStart) {
                oldestStart = last.start;
                oldest = line;
            }
        }
        return config.preventOverlapping ? -1 : oldest;
    }

    private float x(Shown s, long now) {
        float speed = (getWidth() + s.width) / duration();
        return getWidth() - (now - s.start) * speed;
    }

    private float lineHeight(BaseDanmaku item) {
        return item.textSize * 1.2f + 2 * item.padding;
    }

    private void setPaint(BaseDanmaku item) {
        paint.setTextSize(item.textSize);
        paint.setColor(item.textColor);
        paint.setFakeBoldText(config.bold);
        if (config.shadowRadius > 0) {
            paint.setShadowLayer(config.shadowRadius, 0, 0, item.textShadowColor);
        } else {
            paint.clearShadowLayer();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = timer.currMillisecond;
        for (Shown s : shown) {
            setPaint(s.item);
            float top = s.line * lineHeight(s.item);
            float baseline = top + s.item.padding - paint.ascent();
            canvas.drawText(String.valueOf(s.item.text), x(s, now) + s.item.padding, baseline, paint);
        }
    }
}
