package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stands in for the app's own backend, which cannot be had: a small HTTP server on loopback that
 * answers every call the app makes (paths from app.config.AppConfig) from stubs/server/data.json,
 * keeps what clients post in memory, and serves plain placeholder images and H5 pages.
 * Start: server.LocalServer [port], default 8760. The SMS code of a phone sign-in is printed, not sent.
 */
public class LocalServer {
    public static final int DEFAULT_PORT = 8760;
    private static final Pattern IMG = Pattern.compile("img/(\\w+)/(\\d+)(?:_(\\d+))?");

    private static HttpServer http;
    private static ExecutorService pool;
    private static Store store;
    private static final Map<String, Route> routes = new HashMap<>();
    private static final Map<String, byte[]> images = new HashMap<>();

    interface Route {
        JsonObject handle(Req r) throws Exception;
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Local server on http://127.0.0.1:" + port + "/ (Ctrl-C stops it)");
    }

    /** Starts the server (port 0: any free port) and answers the port it listens on. */
    public static synchronized int start(int port) throws IOException {
        if (http != null) {
            return http.getAddress().getPort();
        }
        store = new Store(new File("stubs/server/data.json"));
        routes.clear();
        Browse.register(store);
        Reading.register(store);
        Shelf.register(store);
        Account.register(store);
        Community.register(store);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.createContext("/", LocalServer::serve);
        http.start();
        return http.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdown();
            http = null;
        }
    }

    /** The last SMS code the server sent (printed) for this phone number, or null. */
    public static String captcha(String phone) {
        if (store == null) {
            return null;
        }
        synchronized (store) {
            return store.captchas.get(phone);
        }
    }

    static void add(String path, Route route) {
        routes.put(path, route);
    }

    /** A route for signed-in users only: without a known api_token it answers code 401. */
    static void auth(String path, Route route) {
        routes.put(path, r -> r.user == null ? Json.obj("code", 401, "msg", "请先登录", "showMsg", false) : route.handle(r));
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceAll("^/|/$", "");
            if (path.startsWith("img/")) {
                image(ex, path);
                return;
            }
            if (path.startsWith("apk/")) {
                send(ex, 200, "application/vnd.android.package-archive", apk(path.substring(4)));
                return;
            }
            Req r = new Req(ex, store);
            if (path.startsWith("h5/")) {
                send(ex, 200, "text/html; charset=utf-8", store.page(path.substring(3)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                String prefix = "";
                for (String key : routes.keySet()) {
                    if (key.endsWith("/") && path.startsWith(key) && key.length() > prefix.length()) {
                        prefix = key;
                    }
                }
                route = routes.get(prefix);
                r.tail = path.substring(prefix.length());
            }
            if (route == null) {
                send(ex, 404, "text/plain", ("no route " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject body;
            synchronized (store) {
                r.user = store.userByToken(r.q("api_token"));
                body = route.handle(r);
            }
            send(ex, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** img/KIND/ID[_N]...: an upload kept by the server, else a plain PNG in a colour of its own. */
    private static void image(HttpExchange ex, String path) throws IOException {
        Matcher m = IMG.matcher(path);
        if (!m.find()) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        if (m.group(1).equals("upload")) {
            Store.Upload up;
            synchronized (store) {
                up = store.uploads.get(Integer.parseInt(m.group(2)));
            }
            if (up == null) {
                send(ex, 404, "text/plain", new byte[0]);
            } else {
                send(ex, 200, up.type, up.bytes);
            }
            return;
        }
        send(ex, 200, "image/png", png(m.group(1), Integer.parseInt(m.group(2)), m.group(3) == null ? 0 : Integer.parseInt(m.group(3))));
    }

    static synchronized byte[] png(String kind, int id, int n) {
        String key = kind + id + "_" + n;
        byte[] bytes = images.get(key);
        if (bytes == null) {
            int[] size = Store.imageSize(kind);
            BufferedImage img = new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.getHSBColor(((id * 37 + n * 11 + kind.length() * 5) % 100) / 100f, 0.45f, 0.9f));
            g.fillRect(0, 0, size[0], size[1]);
            g.setColor(Color.getHSBColor(((id * 37 + n * 11) % 100) / 100f, 0.6f, 0.55f));
            g.fillRect(0, (n % 8) * size[1] / 8, size[0], size[1] / 8);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            bytes = out.toByteArray();
            images.put(key, bytes);
        }
        return bytes;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** apk/NAME: a placeholder package (a zip holding only a text entry), not a real build. */
    static byte[] apk(String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("placeholder.txt"));
            zip.write(("placeholder package " + name).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /** The service staff answer the newest feedback of this phone's user that has no answer yet; false if there is none. */
    public static boolean answerFeedback(String phone, String reply) {
        synchronized (store) {
            return Account.answerFeedback(store, phone, reply);
        }
    }
}
