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
 * The local server (stubs/server) for tests. app.config.AppConfig reads the server's address once, so a test
 * class that starts screens calls start() from its @BeforeClass.
 */
public class TestServer {
    private static String url;

    /**
     * Starts the server once, on a free port that light.server then names; if AppConfig was already loaded, on
     * the port it read. Answers the server's address.
     */
    public static synchronized String start() throws IOException {
        if (url == null) {
            try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                System.setProperty("light.server", "http://127.0.0.1:" + free.getLocalPort() + "/");
            }
            url = AppConfig.getBaseUrl();
            LocalServer.start(URI.create(url).getPort());
        }
        return url;
    }

    /**
     * Lets the app run (the main looper and its clock, while OkHttp and the app's threads talk to the server)
     * until done holds; false when it still does not after 10 seconds.
     */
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
