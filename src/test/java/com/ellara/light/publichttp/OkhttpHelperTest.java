/*
 * Checks that OkhttpHelper's asynchronous GET reports each outcome through the right callback: a
 * 200 body goes to success, an HTTP error status goes to onFailed with that status, and a request
 * that cannot connect goes to failed. Before each test, a loopback HttpServer starts on a free
 * port, and it stops after the test. The get helper turns whichever callback runs into a labelled
 * string that the tests compare as a whole.
 */
package com.ellara.light.publichttp;

import com.ellara.light.BaseYZKApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseYZKApplication.class)
public class OkhttpHelperTest {
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back when base is built, so tests
        // never clash on a fixed port.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/v1/my", exchange -> {
            byte[] body = "{\"code\":0,\"data\":{\"nickname\":\"reader\"}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/v1/broken", exchange -> {
            // A length of -1 sends the 503 status with no body, so only the status code can reach
            // onFailed.
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Blocks the test thread until one callback completes the future, whichever thread runs it.
     * The prefix shows which callback ran. If no callback comes within 20 seconds, get throws
     * TimeoutException and the test fails instead of hanging.
     */
    private static String get(String url) throws Exception {
        CompletableFuture<String> outcome = new CompletableFuture<>();
        OkhttpHelper.getInstance().getDataAsynFromNet(null, url, new OkhttpHelper.HttpCallback() {
            @Override
            public void success(Call call, Response response) throws IOException {
                outcome.complete("success " + response.body().string());
            }

            @Override
            public void onFailed(Call call, int code) {
                outcome.complete("onFailed " + code);
            }

            @Override
            public void failed(Call call, IOException e) {
                outcome.complete("failed " + e.getClass().getSimpleName());
            }
        });
        return outcome.get(20, TimeUnit.SECONDS);
    }

    @Test
    public void bodyReachesSuccess() throws Exception {
        assertEquals("success {\"code\":0,\"data\":{\"nickname\":\"reader\"}}", get(base + "v1/my?os=android"));
    }

    @Test
    public void httpErrorReachesOnFailedWithItsCode() throws Exception {
        assertEquals("onFailed 503", get(base + "v1/broken?"));
        // No context is registered for /v1/none, so the server answers 404, and this checks that
        // the code comes from the response rather than being fixed.
        assertEquals("onFailed 404", get(base + "v1/none?"));
    }

    @Test
    public void noServerReachesFailed() throws Exception {
        // Stopping frees the port, so the request finds nothing listening and must end in failed.
        // The stop in stopServer then runs on a server that is already stopped.
        server.stop(0);
        assertTrue(get(base + "v1/my?").startsWith("failed "));
    }
}
