package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend, one request: query and form fields in one map (leniently parsed: "?&", "&&",
 * un-encoded JSON values), uploaded files of a multipart body, the path after a prefix route and the signed-in
 * user.
 */
class Req {
    final boolean post;
    final String base;
    final Map<String, String> fields = new HashMap<>();
    final Map<String, Store.Upload> files = new HashMap<>();
    /** Every uploaded file in the body's order (several may share a name). */
    final java.util.List<Store.Upload> uploads = new java.util.ArrayList<>();
    String tail = "";
    Store.User user;

    Req(HttpExchange ex, Store store) throws IOException {
        post = "POST".equals(ex.getRequestMethod());
        String host = ex.getRequestHeaders().getFirst("Host");
        base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort()) + "/";
        parse(ex.getRequestURI().getRawQuery());
        byte[] body = read(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (body.length > 0) {
            parse(new String(body, StandardCharsets.UTF_8));
        }
    }

    String q(String key) {
        String v = fields.get(key);
        return v == null ? "" : v;
    }

    int num(String key, int dflt) {
        try {
            return Integer.parseInt(q(key).trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    int tailId() {
        try {
            return Integer.parseInt(tail.replaceAll("[^0-9].*$", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void parse(String s) {
        if (s == null) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            fields.put(decode(k), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void multipart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = attr(head, "name");
            if (name == null) {
                continue;
            }
            if (attr(head, "filename") != null) {
                String ct = head.replaceAll("(?is).*content-type:\\s*([^\\r\\n]+).*", "$1");
                files.put(name, new Store.Upload(value.getBytes(StandardCharsets.ISO_8859_1), ct.equals(head) ? "image/jpeg" : ct.trim()));
                uploads.add(files.get(name));
            } else {
                fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
