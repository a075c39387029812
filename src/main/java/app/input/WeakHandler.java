/*
 * Handler that holds its callback only through a weak reference, so pending messages do not keep
 * the callback reachable; once the callback is collected, messages are dropped silently.
 */
package app.input;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {

  private final WeakReference<HandlerCallback> listenerRef;

  public WeakHandler(HandlerCallback listener) {
    // Uses the Looper of the constructing thread; the other constructor takes an explicit Looper.
    super();
    listenerRef = new WeakReference<>(listener);
  }

  public WeakHandler(Looper looper, HandlerCallback listener) {
    super(looper);
    listenerRef = new WeakReference<>(listener);
  }

  @Override
  public void handleMessage(Message msg) {
    HandlerCallback listener = listenerRef.get();
    if (listener != null && msg != null) {
      listener.handleMsg(msg);
    }
  }

  public interface HandlerCallback {
    void handleMsg(Message msg);
  }

}
