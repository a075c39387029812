package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import server.Store.Album;
import server.Store.Chapter;
import server.Store.Comic;
import server.Store.History;
import server.Store.User;

import static server.Json.obj;
import static server.Json.ok;
import static server.Json.fail;
import static server.Json.page;
import static server.Store.img;

/**
 * Stand-in for the app's backend, the bookshelf: collections, reading history, book lists.
 */
class Shelf {

    static void register(Store s) {
        LocalServer.auth("v1/collect", r -> collected(s, r));
        LocalServer.auth("v1/collect/add", r -> {
            for (int id : ids(s, r.q("ids"))) {
                if (r.user.collects.put(id, Store.now()) == null) {
                    s.count(r.user, "collect", 1);
                }
            }
            return ok(true);
        });
        LocalServer.auth("v1/collect/del", r -> {
            ids(s, r.q("ids")).forEach(r.user.collects::remove);
            return ok(true);
        });
        LocalServer.auth("v1/history", r -> ok(page(r.user.history.entrySet().stream()
                .sorted(Comparator.comparingLong(e -> -e.getValue().time)).collect(Collectors.toList()), r, 10).stream()
                .map(e -> readRecord(s, r, s.comicById.get(e.getKey()), e.getValue())).collect(Collectors.toList())));
        LocalServer.auth("v1/history/add", r -> addHistory(s, r));
        LocalServer.auth("v1/history/del", r -> {
            ids(s, r.q("ids")).forEach(r.user.history::remove);
            return ok(true);
        });
        LocalServer.add("v1/history/guest", r -> ok(ids(s, r.q("comicids")).stream()
                .map(id -> readRecord(s, r, s.comicById.get(id), null)).collect(Collectors.toList())));

        LocalServer.add("v1/album", r -> albumHome(s, r));
        LocalServer.auth("v1/album/mycreated", r -> ok(s.albums.stream().filter(a -> a.uid == r.user.id)
                .map(a -> listItem(s, r, a)).collect(Collectors.toList())));
        LocalServer.add("v1/album/my_all_created", r -> ok(s.albums.stream().filter(a -> a.is_public == 1)
                .map(a -> listItem(s, r, a)).collect(Collectors.toList())));
        LocalServer.add("v1/album/detail/", r -> albumDetail(s, r));
        LocalServer.auth("v1/album/create", r -> {
            if (r.q("name").trim().isEmpty()) {
                return fail("请输入书单名称");
            }
            Album a = new Album();
            a.id = Store.nextId(s.albums, x -> x.id);
            a.uid = r.user.id;
            a.updated = Store.now();
            edit(s, r, a);
            s.albums.add(a);
            return ok(albumBean(s, r, a));
        });
        LocalServer.auth("v1/album/update", r -> own(s, r, a -> edit(s, r, a)));
        LocalServer.auth("v1/album/subscribe", r -> subscribe(s, r, true));
        LocalServer.auth("v1/album/desubscribe", r -> subscribe(s, r, false));
        LocalServer.auth("v1/album/addcomic", r -> own(s, r, a -> {
            ids(s, r.q("comicids")).stream().filter(id -> !a.comics.contains(id)).forEach(a.comics::add);
            a.updated = Store.now();
        }));
        LocalServer.auth("v1/album/removecomic", r -> own(s, r, a -> a.comics.removeAll(ids(s, r.q("comicids")))));
        LocalServer.auth("v1/album/delete", r -> own(s, r, a -> {
            s.albums.remove(a);
            s.users.forEach(u -> u.albumSeen.remove(a.id));
        }));
        LocalServer.auth("v1/album/unread", r -> ok(r.user.albumSeen.entrySet().stream()
                .anyMatch(e -> s.albums.stream().anyMatch(a -> a.id == e.getKey() && a.updated > e.getValue()))));
    }

    /** Known comic ids of a JSON array such as [3,8] or ["1","2"]. */
    static List<Integer> ids(Store s, String json) {
        List<Integer> ids = new ArrayList<>();
        try {
            for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
                if (s.comicById.containsKey(e.getAsInt())) {
                    ids.add(e.getAsInt());
                }
            }
        } catch (RuntimeException e) {
            // not a JSON array of numbers: no ids
        }
        return ids;
    }

    /** [ComicUpdate]: collected comics, newest first; isupdate when a chapter came out after the last read (or the collect). */
    static JsonObject collected(Store s, Req r) {
        User u = r.user;
        List<Map.Entry<Integer, Long>> list = new ArrayList<>(u.collects.entrySet());
        list.sort(Comparator.comparingLong(e -> -e.getValue()));
        list.removeIf(e -> !onTab(s, u, e.getKey(), e.getValue(), r.q("type")));
        return ok(page(list, r, 15).stream().map(e -> {
            Comic c = s.comicById.get(e.getKey());
            History h = u.history.get(c.id);
            long seen = Math.max(e.getValue(), h == null ? 0 : h.time);
            return obj("isupdate", s.latest(c).time > seen, "read_time", h == null ? "" : String.valueOf(h.time),
                    "comic", obj("id", c.id, "name", c.name, "cover", img(r.base, "cover", c.id),
                            "tags", s.categories.get(0).items.stream().filter(t -> c.tags.contains(t.id))
                                    .map(t -> obj("id", t.id, "name", t.name)).collect(Collectors.toList())));
        }).collect(Collectors.toList()));
    }

    /** ReadRecord / ReadHistory: the comic and the chapter last read (the first chapter when unknown). */
    static JsonObject readRecord(Store s, Req r, Comic c, History h) {
        Chapter ch = h == null ? c.chapters.get(0) : s.chapterById.get(h.chapterid);
        return obj("id", c.id, "author", s.authorInfo(r.base, s.author(c)), "chapter", s.chapterBean2(ch), "comic", s.comic2(r.base, c),
                "read_time", h == null ? "0" : String.valueOf(h.time), "index", h == null ? 0 : h.index, "tag", s.comicTags(c));
    }

    /** history_info = {"chapterId": {"comicid": .., "read_time": "unix s", "index": page}}; the newest read per comic stays. */
    static JsonObject addHistory(Store s, Req r) {
        JsonObject info;
        try {
            info = JsonParser.parseString(r.q("history_info")).getAsJsonObject();
        } catch (RuntimeException e) {
            return fail("记录格式不对");
        }
        for (Map.Entry<String, JsonElement> e : info.entrySet()) {
            Chapter ch = e.getKey().matches("\\d+") ? s.chapterById.get(Integer.parseInt(e.getKey())) : null;
            JsonObject v = e.getValue().getAsJsonObject();
            long time = v.has("read_time") ? v.get("read_time").getAsLong() : Store.now();
            History old = ch == null ? null : r.user.history.get(ch.comic.id);
            if (ch != null && (old == null || old.time <= time)) {
                History h = new History();
                h.chapterid = ch.id;
                h.index = v.has("index") ? v.get("index").getAsInt() : 0;
                h.time = time;
                r.user.history.put(ch.comic.id, h);
            }
        }
        return ok(true);
    }

    static String cover(Store s, Req r, Album a) {
        return a.cover > 0 ? img(r.base, "upload", a.cover) : a.comics.isEmpty() ? img(r.base, "album", a.id) : img(r.base, "cover", a.comics.get(0));
    }

    /** BookListItem */
    static JsonObject listItem(Store s, Req r, Album a) {
        return obj("id", a.id, "name", a.name, "cover", cover(s, r, a), "count", a.comics.size(), "is_public", a.is_public,
                "status_txt", "");
    }

    /** AlbumBean */
    static JsonObject albumBean(Store s, Req r, Album a) {
        return obj("id", a.id, "uid", a.uid, "name", a.name, "cover", cover(s, r, a), "is_public", a.is_public,
                "is_subscribe", r.user != null && r.user.albumSeen.containsKey(a.id), "status_txt", "");
    }

    static long subscribers(Store s, Album a) {
        return s.users.stream().filter(u -> u.albumSeen.containsKey(a.id)).count();
    }

    /** RecommendGroup: public lists to subscribe, recent public lists, the user's own and subscribed lists. */
    static JsonObject albumHome(Store s, Req r) {
        User u = r.user;
        List<Album> open = s.albums.stream().filter(a -> a.is_public == 1).collect(Collectors.toList());
        return ok(obj("subscribe_recommend", open.stream().filter(a -> u == null || a.uid != u.id && !u.albumSeen.containsKey(a.id))
                        .sorted(Comparator.comparingLong(a -> -subscribers(s, a))).limit(6).map(a -> listItem(s, r, a)).collect(Collectors.toList()),
                "recommend", open.stream().sorted(Comparator.comparingLong(a -> -a.updated)).limit(6).map(a -> listItem(s, r, a)).collect(Collectors.toList()),
                "created", s.albums.stream().filter(a -> u != null && a.uid == u.id).map(a -> listItem(s, r, a)).collect(Collectors.toList()),
                "subscribed", s.albums.stream().filter(a -> u != null && u.albumSeen.containsKey(a.id)).map(a -> listItem(s, r, a)).collect(Collectors.toList())));
    }

    static JsonObject albumDetail(Store s, Req r) {
        Album a = s.albums.stream().filter(x -> x.id == r.tailId()).findFirst().orElse(null);
        if (a == null || a.is_public != 1 && (r.user == null || r.user.id != a.uid)) {
            return fail("书单不存在");
        }
        if (r.user != null && r.user.albumSeen.containsKey(a.id)) {
            r.user.albumSeen.put(a.id, Store.now());
        }
        User owner = s.user(a.uid);
        return ok(obj("album", albumBean(s, r, a),
                "author", obj("name", owner.nickname, "nickname", owner.nickname, "avatar", s.avatar(r.base, owner)),
                "comics", page(a.comics, r, 10).stream().map(id -> readRecord(s, r, s.comicById.get(id),
                        r.user == null ? null : r.user.history.get(id))).collect(Collectors.toList())));
    }

    /** name, is_public and an optional cover upload */
    static void edit(Store s, Req r, Album a) {
        if (!r.q("name").trim().isEmpty()) {
            a.name = r.q("name").trim();
        }
        a.is_public = r.num("is_public", a.is_public);
        if (r.files.containsKey("cover")) {
            a.cover = s.upload(r.files.get("cover"));
        }
    }

    interface Change {
        void apply(Album a);
    }

    /** Changes one of the user's own lists (albumid). */
    static JsonObject own(Store s, Req r, Change change) {
        Album a = s.albums.stream().filter(x -> x.id == r.num("albumid", 0) && x.uid == r.user.id).findFirst().orElse(null);
        if (a == null) {
            return fail("书单不存在");
        }
        change.apply(a);
        return ok(true);
    }

    static JsonObject subscribe(Store s, Req r, boolean on) {
        Album a = s.albums.stream().filter(x -> x.id == r.num("albumid", 0) && x.is_public == 1).findFirst().orElse(null);
        if (a == null || a.uid == r.user.id) {
            return fail(a == null ? "书单不存在" : "不能订阅自己的书单");
        }
        if (on) {
            r.user.albumSeen.putIfAbsent(a.id, Store.now());
        } else {
            r.user.albumSeen.remove(a.id);
        }
        return ok(true);
    }

    /** The bookshelf's tabs (type): "update" keeps comics with a chapter out since the last read, "history" the comics read, "" all. */
    static boolean onTab(Store s, User u, int comicId, long collected, String type) {
        History h = u.history.get(comicId);
        if ("update".equals(type)) {
            return s.latest(s.comicById.get(comicId)).time > Math.max(collected, h == null ? 0 : h.time);
        }
        return !"history".equals(type) || h != null;
    }
}
