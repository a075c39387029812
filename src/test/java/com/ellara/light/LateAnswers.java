package com.ellara.light;

import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * The app's bus for a test whose screens ask the server in onCreate and register on the bus just after: what the
 * app's threads post reaches the bus when the main looper next runs, as a real network's delay lets onCreate finish
 * before the first answer comes. The local server answers within the few milliseconds that registering takes.
 */
public class LateAnswers extends EventBus {

    /** A new bus of this kind for the test that begins (in place of TestServer.newEventBus); call it from @Before. */
    public static void install() throws ReflectiveOperationException, InterruptedException {
        TestServer.forgetEarlierTests();
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, new LateAnswers());
    }

    @Override
    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> super.post(event));
        }
    }
}
