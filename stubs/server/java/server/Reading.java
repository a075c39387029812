package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import server.Store.Chapter;
import server.Store.Comic;
import server.Store.User;

import static server.Json.obj;
import static server.Json.ok;
import static server.Json.fail;
import static server.Json.page;
import static server.Store.img;

/**
 * Stand-in for the app's backend, reading and buying: chapter pages (locked unless free, bought or VIP), likes,
 * bullet comments, reading time, purchases.
 */
class Reading {

    static void register(Store s) {
        LocalServer.add("v1/chapter/", r -> chapter(s, r));
        LocalServer.add("v1/chapter/from_update/", r -> chapter(s, r));
        LocalServer.add("v1/chapter/down/", r -> chapter(s, r));
        LocalServer.auth("v1/chapter/like/add", r -> like(s, r, true));
        LocalServer.auth("v1/chapter/like/del", r -> like(s, r, false));
        LocalServer.add("v1/bullet/list", r -> bullets(s, r));
        LocalServer.auth("v1/bullet/add", r -> {
            Chapter ch = s.chapterById.get(r.num("chapterid", 0));
            if (ch == null || r.q("content").trim().isEmpty()) {
                return fail("弹幕不能为空");
            }
            Store.Bullet b = new Store.Bullet();
            b.chapterid = ch.id;
            b.pageidx = r.num("pageidx", 0);
            b.color = r.num("color", 0xffffff);
            b.content = r.q("content").trim();
            b.time = Store.now();
            s.bullets.add(b);
            return ok(true);
        });
        LocalServer.auth("v1/read_time", r -> readTime(s, r));
        LocalServer.auth("v1/look_video_ad", r -> {
            s.earn(r.user, "coin", s.ad_coin, "观看视频奖励");
            return ok(true);
        });
        LocalServer.auth("v1/buy/chapter", r -> buy(s, r));
        LocalServer.auth("v1/buy/batch", r -> batch(s, r));
        LocalServer.auth("v1/buy/all_number", r -> allNumber(s, r));
        LocalServer.auth("v1/autobuy/list", r -> ok(page(s.comics.stream().filter(c -> r.user.autobuy.contains(c.id))
                .collect(Collectors.toList()), r, 15).stream().map(c -> s.listItem(r.base, c)).collect(Collectors.toList())));
        LocalServer.auth("v1/autobuy/del", r -> ok(r.user.autobuy.remove(r.num("comicid", 0))));
        LocalServer.auth("v1/my/bought", r -> ok(page(s.comics.stream().filter(c -> c.chapters.stream().anyMatch(ch -> r.user.bought.contains(ch.id)))
                .collect(Collectors.toList()), r, 15).stream().map(c -> {
                    JsonObject item = s.listItem(r.base, c);
                    item.addProperty("chap_cnt", c.chapters.stream().filter(ch -> r.user.bought.contains(ch.id)).count());
                    return item;
                }).collect(Collectors.toList())));
    }

    /** A chapter for reading or downloading; a locked one comes without pages (auto-buy unlocks it when coins allow). */
    static JsonObject chapter(Store s, Req r) {
        Chapter ch = s.chapterById.get(r.tailId());
        if (ch == null) {
            return fail("章节不存在");
        }
        User u = r.user;
        if (u != null) {
            u.lastChapter = ch.id;
            if (!s.readable(u, ch) && u.autobuy.contains(ch.comic.id)) {
                s.buy(u, ch);
            }
        }
        return ok(chapterInfo(s, r, ch, true));
    }

    /** ChapterInfo */
    static JsonObject chapterInfo(Store s, Req r, Chapter ch, boolean pages) {
        User u = r.user;
        Comic c = ch.comic;
        boolean can = s.readable(u, ch);
        List<JsonObject> images = new ArrayList<>();
        for (int i = 1; pages && can && i <= ch.pages; i++) {
            images.add(obj("name", r.base + "img/page/" + ch.id + "_" + i + ".png", "index", i, "width", 720, "height", 1024,
                    "bytes", LocalServer.png("page", ch.id, i).length, "chapterid", String.valueOf(ch.id)));
        }
        int at = c.chapters.indexOf(ch);
        return obj("assets", obj("coin", u == null ? 0 : u.coin, "diamond", u == null ? 0 : u.diamond),
                "sequence", ch.seq, "book_name", c.name, "comment_count", s.comments.stream().filter(x -> x.chapterid == ch.id).count(),
                "vip_pic", c.vip ? img(r.base, "vip", c.id) : "", "comic_cover", img(r.base, "cover", c.id),
                "id", ch.id, "comicid", c.id, "cover", img(r.base, "page", ch.id), "name", ch.name,
                "is_subscribe", u != null && u.collects.containsKey(c.id), "need_charge", false, "is_long", false,
                "prev_chapterid", at > 0 ? c.chapters.get(at - 1).id : -1,
                "next_chapterid", at < c.chapters.size() - 1 ? c.chapters.get(at + 1).id : -1,
                "comic", s.comic2(r.base, c), "speaker", "", "publish_at", Store.date(ch.time), "created_at", Store.dateTime(ch.time),
                "updated_at", Store.dateTime(ch.time), "like_count", ch.like_count + s.likesOf(ch), "jilishipin_coin", 0,
                "autobuy", u != null && u.autobuy.contains(c.id), "can_read", can, "price", ch.price,
                "user", u == null ? null : s.userBean(r.base, u), "images", images);
    }

    static JsonObject like(Store s, Req r, boolean add) {
        Chapter ch = s.chapterById.get(r.num("chapterid", 0));
        if (ch == null) {
            return fail("章节不存在");
        }
        if (add) {
            r.user.likedChapters.add(ch.id);
        } else {
            r.user.likedChapters.remove(ch.id);
        }
        return ok(true);
    }

    /** The whole body is read as GroupedList: data = {"p" + page index: [BulletComment]}, as the reader looks pages up. */
    static JsonObject bullets(Store s, Req r) {
        Map<String, List<JsonObject>> byPage = new LinkedHashMap<>();
        for (Store.Bullet b : s.bullets) {
            if (String.valueOf(b.chapterid).equals(r.q("chapterid"))) {
                byPage.computeIfAbsent("p" + b.pageidx, k -> new ArrayList<>())
                        .add(obj("content", b.content, "color", b.color, "created_at", Store.dateTime(b.time), "pageidx", b.pageidx));
            }
        }
        return ok(byPage);
    }

    /** minutes = minutes read today; each ten count once for the reading task. */
    static JsonObject readTime(Store s, Req r) {
        Store.Task t = s.task("read");
        int done = Math.min(t.total, r.num("minutes", 0) / 10);
        int before = s.counted(r.user, "read", true);
        if (done > before) {
            s.count(r.user, "read", done - before);
        }
        return obj("code", 0, "msg", "", "showMsg", false, "task", s.showTask(r.user, "read"));
    }

    static JsonObject buy(Store s, Req r) {
        Chapter ch = s.chapterById.get(r.num("chapterid", 0));
        if (ch == null) {
            return fail("章节不存在");
        }
        User u = r.user;
        if (r.num("autobuy", 0) == 1) {
            u.autobuy.add(ch.comic.id);
        } else {
            u.autobuy.remove(ch.comic.id);
        }
        if (s.readable(u, ch)) {
            return ok(true);
        }
        if (!s.buy(u, ch)) {
            return obj("code", 0, "msg", "金币不足，请先充值", "showMsg", true, "data", false);
        }
        return ok(true, "购买成功");
    }

    /** Buys the locked chapters among chapterids ("5,7,9") before a download, all or none. */
    static JsonObject batch(Store s, Req r) {
        List<Chapter> locked = new ArrayList<>();
        for (String id : r.q("chapterids").split("[^0-9]+")) {
            Chapter ch = id.isEmpty() ? null : s.chapterById.get(Integer.parseInt(id));
            if (ch != null && !s.readable(r.user, ch)) {
                locked.add(ch);
            }
        }
        int total = locked.stream().mapToInt(ch -> ch.price).sum();
        if (r.user.coin < total) {
            return fail("金币不足，需要" + total + "金币");
        }
        locked.forEach(ch -> s.buy(r.user, ch));
        return ok(obj());
    }

    /** Offers for the locked chapters of the comic being read (chapterid, else the user's last opened chapter). */
    static JsonObject allNumber(Store s, Req r) {
        Chapter ch = s.chapterById.get(r.num("chapterid", r.user.lastChapter));
        if (ch == null) {
            return fail("请先打开要购买的漫画");
        }
        List<Chapter> locked = ch.comic.chapters.stream().filter(x -> !s.readable(r.user, x)).collect(Collectors.toList());
        List<Chapter> fromHere = locked.stream().filter(x -> x.seq >= ch.seq).collect(Collectors.toList());
        List<JsonObject> items = new ArrayList<>();
        if (!fromHere.isEmpty()) {
            items.add(obj("title", "从本话起" + fromHere.size() + "话", "price", fromHere.stream().mapToInt(x -> x.price).sum(), "choose", true));
        }
        if (locked.size() > fromHere.size()) {
            items.add(obj("title", "全部" + locked.size() + "话", "price", locked.stream().mapToInt(x -> x.price).sum(), "choose", fromHere.isEmpty()));
        }
        return ok(obj("items", items, "rules", s.all_number_rules, "price", locked.stream().mapToInt(x -> x.price).sum() + "金币"));
    }
}
