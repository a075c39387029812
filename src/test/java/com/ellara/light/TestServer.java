package com.ellara.light;

import android.os.Looper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.config.AppConfig;
import server.LocalServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The local server (stubs/server) for tests: start() from a test's @BeforeClass, which Robolectric runs
 * before it creates the Application, so that app.config.AppConfig reads this server's address.
 */
public class TestServer {
    private static String url;

    /** Starts the server once on a free port, points light.server at it and answers that address. */
    public static synchronized String start() throws IOException {
        if (url == null) {
            try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                System.setProperty("light.server", "http://127.0.0.1:" + free.getLocalPort() + "/");
            }
            URI login = URI.create(AppConfig.API_LOGIN);
            url = "http://127.0.0.1:" + LocalServer.start(login.getPort()) + "/";
        }
        return url;
    }

    /** Lets the app run until done holds; false when it still does not after 10 seconds. */
    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
