package bus;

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

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
