package com.ellara.light.universepage.activity;

import android.app.Activity;
import android.content.Intent;

import com.ellara.light.Screens;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.function.Supplier;

import server.LocalServer;

/**
 * The universe and chat screens ask the server in onCreate and register on the EventBus after it; a local
 * answer can come before that. These open a screen while the server holds its answers, so they find the screen
 * registered (on a device the network takes longer than this).
 */
public class HeldServer {

    static <T> T held(Supplier<T> start) throws Exception {
        Field store = LocalServer.class.getDeclaredField("store");
        store.setAccessible(true);
        synchronized (store.get(null)) {
            return start.get();
        }
    }

    /** The next started screen of this class, as Screens.open builds it. */
    public static <T extends Activity> T open(Class<T> type) throws Exception {
        return held(() -> Screens.open(type));
    }

    /** A screen the manifest declares, started with this intent. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
        return held(() -> Robolectric.buildActivity(type, intent).setup().get());
    }
}
