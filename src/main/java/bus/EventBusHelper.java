/*
 * Wraps the default EventBus so that registering twice or unregistering a subscriber that is not
 * registered does nothing. post() always makes the bus post from the main thread.
 */
package bus;

import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

/**
 * 事件总线：注册、注销和发送都走默认的EventBus
 */
public class EventBusHelper {

    /**
     * 已注册的对象不再重复注册
     */
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    /**
     * Guarded, so a page can call this on teardown even if it never registered.
     */
    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * 子线程发出的事件交给主线程：页面在onCreate里先请求、后注册，结果在注册之后才送达
     */
    public static void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            EventBus.getDefault().post(event);
        } else {
            // Queued behind whatever the main thread already holds, so delivery happens later
            // rather than before post returns.
            new Handler(Looper.getMainLooper()).post(() -> EventBus.getDefault().post(event));
        }
    }
}
