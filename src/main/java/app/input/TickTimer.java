package app.input;

/**
 * Countdown timer that passes tick and finish events on to optional listeners set after
 * construction; the tick listener receives neither the remaining time nor the percent.
 */
public class TickTimer extends CountDownTimer2 {

  public static final String TAG = "TimeCounter";


  public interface OnTickListener {
    void onTick();
  }

  private OnTickListener onTickListener;

  public void setOnTickListener(OnTickListener onTickListener) {
    this.onTickListener = onTickListener;
  }

  public interface OnFinishListener {
    void onFinish();
  }

  private OnFinishListener onFinishListener;

  public void setOnFinishListener(OnFinishListener onFinishListener) {
    this.onFinishListener = onFinishListener;
  }

  public static final int TICKTIME = 1000;

  public TickTimer(long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);
  }

  @Override
  public void onTick(long millisUntilFinished, int percent) {
    // Without a listener, ticks are still scheduled but have no effect.
    if (onTickListener != null) {
      onTickListener.onTick();
    }
  }

  @Override
  public void onFinish() {
    if (onFinishListener != null) {
      onFinishListener.onFinish();
    }
  }
}
