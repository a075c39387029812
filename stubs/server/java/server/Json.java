package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend, building answers: objects from key-value pairs, and the envelope the app's
 * managers read.
 */
class Json {

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], of(kv[i + 1]));
        }
        return o;
    }

    static JsonElement of(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        } else if (v instanceof JsonElement) {
            return (JsonElement) v;
        } else if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        } else if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        } else if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object item : (Collection<?>) v) {
                a.add(of(item));
            }
            return a;
        } else if (v instanceof Map) {
            JsonObject o = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                o.add(String.valueOf(e.getKey()), of(e.getValue()));
            }
            return o;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static JsonObject ok(Object data) {
        return obj("code", 0, "msg", "", "showMsg", false, "data", data);
    }

    static JsonObject ok(Object data, String msg) {
        return obj("code", 0, "msg", msg, "showMsg", true, "data", data);
    }

    /** A refusal the user should read: code 1, the message shown as a toast. */
    static JsonObject fail(String msg) {
        return obj("code", 1, "msg", msg, "showMsg", true);
    }

    /** One page of a list, as the app pages: offset (default 0) and count (default size). */
    static <T> List<T> page(List<T> list, Req r, int size) {
        int offset = Math.max(0, Math.min(r.num("offset", 0), list.size()));
        int count = r.num("count", size);
        return list.subList(offset, Math.min(list.size(), offset + Math.max(count, 0)));
    }
}
