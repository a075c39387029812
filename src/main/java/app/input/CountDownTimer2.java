/*
 * Abstract countdown driven by delayed messages on a Handler. Each MSG_TICK takes one interval off
 * remainTime and then does one of three things: calls onFinish, schedules a shorter final delay,
 * or reports onTick with the percent elapsed and schedules the next tick. start and reStart post
 * the first tick after one interval. pause and cancel drop pending ticks but keep remainTime, and
 * resume posts a tick at once. The Handler uses the Looper of the thread that builds the timer.
 */
package app.input;

import android.os.Handler;
import android.os.Message;

public abstract class CountDownTimer2 {

  private static final int MSG_TICK = 1;

  private Handler handler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      synchronized (CountDownTimer2.this) {
        if (msg.what == MSG_TICK) {

          // A full interval is subtracted on every message, including the one resume posts with no
          // delay.
          remainTime = remainTime - interval;
          if (remainTime <= 0) {
            onFinish();
          } else if (remainTime < interval) {
            sendMessageDelayed(obtainMessage(MSG_TICK), remainTime);
          } else {

            // Example: total 10000 and interval 1000; after the first tick remainTime is 9000, so
            // the percent is 100 * 1000 / 10000 = 10.
            long progress = (100 * (totalTime - remainTime)) / totalTime;
            onTick(remainTime, (int) progress);
            sendMessageDelayed(obtainMessage(MSG_TICK), interval);
          }
        }
      }
    }
  };

  private final long interval;
  private long totalTime;
  private long remainTime;

  public CountDownTimer2(long millisInFuture, long countDownInterval) {
    totalTime = millisInFuture;
    interval = countDownInterval;
    remainTime = millisInFuture;
  }

  public final void cancel() {
    handler.removeMessages(MSG_TICK);
  }

  public final void resume() {
    handler.sendMessageAtFrontOfQueue(handler.obtainMessage(MSG_TICK));
  }

  public final void directFinish() {
    // Only zeroes the counter; if a tick is still pending, it drives remainTime below 0 and calls
    // onFinish.
    remainTime = 0;
  }

  public final void pause() {
    handler.removeMessages(MSG_TICK);
  }

  public final synchronized CountDownTimer2 reStart() {
    handler.removeMessages(MSG_TICK);
    // Unlike start, the countdown begins again from the full duration.
    remainTime = totalTime;
    handler.sendMessageDelayed(handler.obtainMessage(MSG_TICK), interval);
    return this;
  }

  public final synchronized CountDownTimer2 start() {
    // A timer that has already run out calls onFinish at once instead of scheduling a tick.
    if (remainTime <= 0) {
      onFinish();
      return this;
    }
    handler.sendMessageDelayed(handler.obtainMessage(MSG_TICK), interval);
    return this;
  }

  public abstract void onTick(long millisUntilFinished, int percent);

  public abstract void onFinish();

  public long getMRemainTime() {
    return remainTime;
  }
}
