package server;

import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;

/**
 * Stand-in for the app's backend, its data: what data.json holds, and what clients add (users, purchases,
 * comments...), kept in memory while the server runs. Also the JSON shapes that several areas answer with.
 */
class Store {
    static final ZoneId ZONE = ZoneId.systemDefault();

    // data.json
    JsonObject app_update;
    List<Category> categories;
    List<Author> authors;
    List<Comic> comics;
    Home home;
    List<User> users;
    List<Album> albums;
    List<Comment> comments;
    List<Reply> replies;
    List<Bullet> bullets;
    List<Tag> news_tags;
    List<News> news;
    List<Topic> topics;
    JsonObject recharge;
    List<Plan> vip_plans;
    Plan vip_tmp_plan;
    JsonObject vip;
    List<Task> tasks;
    List<MedalGroup> medals;
    List<Redeem> redeem_codes;
    JsonObject sign;
    JsonObject new_user_bonus;
    int ad_coin;
    List<String> all_number_rules;
    Map<String, String> rules;
    List<SysMsg> system_messages;
    List<JsonObject> welcome_ads;
    JsonObject ad_config;
    List<JsonObject> invites;

    // kept while running
    transient Map<Integer, Comic> comicById;
    transient Map<Integer, Chapter> chapterById;
    transient Map<String, User> byToken;
    transient Map<String, String> captchas;
    transient Map<Integer, Upload> uploads;
    transient List<Like> likes;
    transient List<Order> orders;
    transient Map<String, Integer> hits;
    transient Random random;

    Store(File file) throws IOException {
        new GsonBuilder().registerTypeAdapter(Store.class, (InstanceCreator<Store>) type -> this).create()
                .fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), Store.class);
        comicById = new LinkedHashMap<>();
        chapterById = new HashMap<>();
        for (Comic c : comics) {
            comicById.put(c.id, c);
            for (int i = 0; i < c.chapters.size(); i++) {
                Chapter ch = c.chapters.get(i);
                ch.comic = c;
                ch.seq = i + 1;
                ch.time = daysAgo(ch.days_ago);
                chapterById.put(ch.id, ch);
            }
        }
        for (Album a : albums) {
            a.updated = daysAgo(1);
        }
        for (User u : users) {
            u.created = daysAgo(100);
        }
        comments.forEach(c -> c.time = daysAgo(c.days_ago));
        replies.forEach(c -> c.time = daysAgo(c.days_ago));
        bullets.forEach(c -> c.time = daysAgo(c.days_ago));
        byToken = new HashMap<>();
        captchas = new HashMap<>();
        uploads = new HashMap<>();
        likes = new ArrayList<>();
        orders = new ArrayList<>();
        hits = new HashMap<>();
        random = new Random();
    }

    // ---- data classes (field names are data.json keys) ----

    static class Category {
        String type;
        List<Tag> items;
    }

    static class Tag {
        int id;
        String name;
    }

    static class Author {
        int id;
        String name, nickname, description;
    }

    static class Comic {
        int id, author, audience, hot, like_count, subscribe_count;
        String name, status, description;
        boolean vip;
        List<Integer> tags;
        List<Chapter> chapters;
    }

    static class Chapter {
        int id, price, pages, days_ago, like_count;
        String name;
        transient Comic comic;
        transient int seq;
        transient long time;
    }

    static class Home {
        List<JsonObject> tabs;
        List<Banner> banners;
        List<Section> sections;
    }

    static class Banner {
        int tab, comic;
        String description;
    }

    static class Section {
        int id, tab, col_count;
        String title;
        List<Integer> comics;
        transient int turn;
    }

    static class Album {
        int id, uid, is_public, cover;
        String name;
        List<Integer> comics = new ArrayList<>();
        transient long updated;
    }

    static class Comment {
        int id, uid, comicid, chapterid, like_count, days_ago;
        String content;
        transient long time;
    }

    static class Reply {
        int id, uid, commentid, parentid, like_count, days_ago;
        String content;
        transient long time;
    }

    static class Bullet {
        int chapterid, pageidx, color, days_ago;
        String content;
        transient long time;
    }

    static class News {
        int id, tag, days_ago, covers;
        String title, content;
    }

    static class Topic {
        int id;
        String title;
        List<Integer> comics;
        /** theme 1-5 (the page's colours); the home tab whose banners show it, if any */
        int type;
        Integer tab;
    }

    static class Plan {
        int id, bonus_coin, days;
        String title, price, rmb;
    }

    static class Task {
        int id, type, coin, exp, total;
        String name, note, event;
    }

    static class MedalGroup {
        int id;
        String name;
        List<Medal> list;
    }

    static class Medal {
        String name, event;
        int need;
    }

    static class Redeem {
        String code;
        int coin, diamond;
    }

    static class SysMsg {
        int id, days_ago;
        String name, digest, content;
    }

    static class Upload {
        final byte[] bytes;
        final String type;

        Upload(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    static class Like {
        int uid, commentid, replyid;
        long time;
    }

    static class Order {
        int id, uid, product, chapterid, comicid;
        String kind, channel;
        boolean paid;
        long time;
    }

    static class Ledger {
        String kind, note, comic_name, chapter_name;
        int count, left;
        long time;
    }

    static class Feedback {
        int id;
        String content, reply;
        long time, reply_time;
    }

    static class History {
        int chapterid, index;
        long time;
    }

    static class User {
        int id, gender, avatar, exp, coin, diamond;
        String phone = "", nickname = "", signature = "", birth = "", widget = "", token;
        long vip_until, created, seenReplies, seenLikes, seenSystem, seenFeedback;
        int lastChapter;
        LinkedHashMap<Integer, Long> collects = new LinkedHashMap<>();
        Map<Integer, History> history = new HashMap<>();
        Set<Integer> bought = new HashSet<>(), autobuy = new HashSet<>(), likedChapters = new HashSet<>();
        List<Ledger> ledger = new ArrayList<>();
        Set<String> signDays = new TreeSet<>();
        Map<String, Integer> counts = new HashMap<>();
        Set<String> claimed = new HashSet<>(), redeemed = new HashSet<>();
        Map<Integer, Long> albumSeen = new HashMap<>();
        List<Feedback> feedback = new ArrayList<>();

        boolean vip() {
            return vip_until > now();
        }

        int lvl() {
            return 1 + exp / 100;
        }
    }

    // ---- time ----

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static long daysAgo(int days) {
        return LocalDate.now(ZONE).minusDays(days).atStartOfDay(ZONE).toEpochSecond();
    }

    static String dateTime(long s) {
        return LocalDateTime.ofInstant(Instant.ofEpochSecond(s), ZONE).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static String date(long s) {
        return dateTime(s).substring(0, 10);
    }

    static String today() {
        return LocalDate.now(ZONE).format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    // ---- users, coins, events ----

    User userByToken(String token) {
        return token.isEmpty() ? null : byToken.get(token);
    }

    User user(int id) {
        for (User u : users) {
            if (u.id == id) {
                return u;
            }
        }
        return null;
    }

    String signIn(User u) {
        byToken.remove(u.token);
        u.token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(u.token, u);
        return u.token;
    }

    /** Adds (n > 0) or spends (n < 0) coins or diamonds; spending uses up the oldest grants first. */
    void earn(User u, String kind, int n, String note) {
        if (n == 0) {
            return;
        }
        if (kind.equals("coin")) {
            u.coin += n;
        } else {
            u.diamond += n;
        }
        for (int i = u.ledger.size() - 1, rest = -n; i >= 0 && rest > 0; i--) {
            Ledger g = u.ledger.get(i);
            int used = g.kind.equals(kind) ? Math.min(g.left, rest) : 0;
            g.left -= used;
            rest -= used;
        }
        Ledger l = new Ledger();
        l.kind = kind;
        l.count = n;
        l.left = Math.max(n, 0);
        l.note = note;
        l.time = now();
        u.ledger.add(0, l);
    }

    /** Buys one chapter with coins; false when the user has too few. */
    boolean buy(User u, Chapter ch) {
        if (u.bought.contains(ch.id) || ch.price == 0) {
            return true;
        }
        if (u.coin < ch.price) {
            return false;
        }
        earn(u, "coin", -ch.price, "购买章节");
        u.ledger.get(0).comic_name = ch.comic.name;
        u.ledger.get(0).chapter_name = ch.name;
        u.bought.add(ch.id);
        count(u, "buy", 1);
        return true;
    }

    boolean readable(User u, Chapter ch) {
        return ch.price == 0 || u != null && (u.bought.contains(ch.id) || ch.comic.vip && u.vip());
    }

    void count(User u, String event, int n) {
        u.counts.merge(event, n, Integer::sum);
        u.counts.merge(event + "@" + today(), n, Integer::sum);
    }

    int counted(User u, String event, boolean today) {
        return u == null ? 0 : u.counts.getOrDefault(today ? event + "@" + today() : event, 0);
    }

    Task task(String event) {
        return tasks.stream().filter(t -> t.event.equals(event)).findFirst().orElse(null);
    }

    /** Progress of a task: daily tasks (type 1) count today, new-user tasks (type 0) count ever. */
    JsonObject taskProgress(User u, Task t) {
        return Json.obj("complete_count", Math.min(t.total, counted(u, t.event, t.type == 1)),
                "take_bonus", u != null && u.claimed.contains(claimKey(t)),
                "task", Json.obj("id", t.id, "name", t.name, "note", t.note, "coin", t.coin, "exp", t.exp, "total", t.total));
    }

    /** The "task" block of an answer (ShowTaskBean), after an event that counts for a task. */
    JsonObject showTask(User u, String event) {
        Task t = task(event);
        return t == null ? null : Json.obj("id", t.id, "name", t.name, "total", t.total,
                "complete_count", Math.min(t.total, counted(u, t.event, t.type == 1)), "take_bonus", u.claimed.contains(claimKey(t)));
    }

    String claimKey(Task t) {
        return t.type == 1 ? t.id + "@" + today() : String.valueOf(t.id);
    }

    int upload(Upload up) {
        int id = uploads.size() + 1;
        uploads.put(id, up);
        return id;
    }

    static <T> int nextId(List<T> list, ToIntFunction<T> id) {
        return 1 + list.stream().mapToInt(id).max().orElse(0);
    }

    List<Comic> sorted(Comparator<Comic> order) {
        return comics.stream().sorted(order).collect(Collectors.toList());
    }

    // ---- images and pages ----

    static int[] imageSize(String kind) {
        switch (kind) {
            case "page":
                return new int[]{720, 1024};
            case "cover":
                return new int[]{300, 400};
            case "banner":
                return new int[]{750, 350};
            case "avatar":
                return new int[]{120, 120};
            default:
                return new int[]{200, 200};
        }
    }

    static String img(String b, String kind, int id) {
        return b + "img/" + kind + "/" + id + ".png";
    }

    String avatar(String b, User u) {
        return u.avatar > 0 ? img(b, "upload", u.avatar) : img(b, "avatar", u.id);
    }

    String page(String path) {
        String title;
        String body;
        if (path.startsWith("rule/")) {
            title = "规则";
            body = rules.getOrDefault(path.substring(5), "");
        } else if (path.startsWith("sysmessage/")) {
            String key = path.substring(11);
            List<SysMsg> list = system_messages.stream().filter(m -> key.equals(String.valueOf(m.id)) || key.startsWith("sysnotice")).collect(Collectors.toList());
            title = list.size() == 1 ? list.get(0).name : "系统公告";
            body = list.stream().map(m -> "<h3>" + m.name + "</h3><p>" + m.content + "</p>").collect(Collectors.joining());
        } else {
            title = "";
            body = "";
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>" + title + "</h2>" + body + "</body></html>";
    }

    // ---- shapes ----

    Author author(Comic c) {
        return authors.stream().filter(a -> a.id == c.author).findFirst().orElse(authors.get(0));
    }

    /** AuthorInfo / Author / AuthorBean */
    JsonObject authorInfo(String b, Author a) {
        return Json.obj("name", a.name, "nickname", a.nickname, "avatar", img(b, "author", a.id), "bgimage", img(b, "authorbg", a.id), "description", a.description);
    }

    List<String> tagNames(Comic c) {
        List<String> names = new ArrayList<>();
        for (int id : c.tags) {
            categories.get(0).items.stream().filter(t -> t.id == id).findFirst().ifPresent(t -> names.add(t.name));
        }
        return names;
    }

    /** [ComicTag] */
    List<JsonObject> comicTags(Comic c) {
        return tagNames(c).stream().map(n -> Json.obj("name", n)).collect(Collectors.toList());
    }

    Chapter latest(Comic c) {
        return c.chapters.get(c.chapters.size() - 1);
    }

    int subscribers(Comic c) {
        return c.subscribe_count + (int) users.stream().filter(u -> u.collects.containsKey(c.id)).count();
    }

    /** ComicBean (detail) */
    JsonObject comicBean(String b, Comic c) {
        return Json.obj("id", c.id, "name", c.name, "cover", img(b, "cover", c.id), "cover_h", img(b, "banner", c.id),
                "description", c.description, "hot", c.hot, "like_count", c.like_count, "subscribe_count", subscribers(c),
                "stamp_img", "", "is_chapter_cover", 0, "is_serial", c.status.equals("serial") ? 1 : 0, "belong_vip", c.vip, "vip_discount", 0);
    }

    /** Comic2 */
    JsonObject comic2(String b, Comic c) {
        return Json.obj("id", c.id, "name", c.name, "cover", img(b, "cover", c.id), "hot", c.hot, "cover_h", img(b, "banner", c.id),
                "belong_vip", c.vip, "subscribe_count", subscribers(c), "is_long", 0, "is_serial", c.status.equals("serial") ? 1 : 0,
                "vip_discount", 0, "force_free", false, "vip_force_free", false, "stamp_img", "",
                "latest_chapter_name", latest(c).name, "like_count", c.like_count);
    }

    /** ComicBean2 (update list, messages) */
    JsonObject comicBean2(String b, Comic c) {
        return Json.obj("id", c.id, "title", c.name, "cover", img(b, "cover", c.id), "status_img", "", "tags", comicTags(c));
    }

    /** AutomaticBuyBean (rankings, more lists, bought and auto-buy lists) */
    JsonObject listItem(String b, Comic c) {
        return Json.obj("id", c.id, "name", c.name, "cover", img(b, "cover", c.id), "type", "comic", "author", authorInfo(b, author(c)),
                "tags", comicTags(c), "latest_chapter_name", latest(c).name, "chap_cnt", c.chapters.size());
    }

    /** ChapterBean */
    JsonObject chapterBean(String b, Chapter ch, User u) {
        boolean purchased = u != null && u.bought.contains(ch.id);
        return Json.obj("id", ch.id, "comicid", ch.comic.id, "name", ch.name, "title", ch.name, "cover", img(b, "page", ch.id),
                "sequence", ch.seq, "publish_at", date(ch.time), "like_count", ch.like_count + likesOf(ch), "price", ch.price,
                "purchased", purchased ? 1 : 0, "pic_count", ch.pages, "size", pageBytes(ch), "status", 1, "force_diamond", false);
    }

    /** The bytes of a chapter's pages, what downloading it takes. */
    static int pageBytes(Chapter ch) {
        int bytes = 0;
        for (int i = 1; i <= ch.pages; i++) {
            bytes += LocalServer.png("page", ch.id, i).length;
        }
        return bytes;
    }

    int likesOf(Chapter ch) {
        return (int) users.stream().filter(x -> x.likedChapters.contains(ch.id)).count();
    }

    /** ChapterBean2 */
    JsonObject chapterBean2(Chapter ch) {
        return Json.obj("id", ch.id, "name", ch.name, "sequence", ch.seq, "publish_at", date(ch.time));
    }

    /** UserBean */
    JsonObject userBean(String b, User u) {
        int widget = u.widget.isEmpty() ? 0 : Integer.parseInt(u.widget);
        return Json.obj("nickname", u.nickname, "avatar", avatar(b, u), "gender", u.gender, "lvl", u.lvl(), "is_vip", u.vip(),
                "vip_widget", widget, "vip_widgeturl", widget == 0 ? "" : img(b, "widget", widget));
    }

    /** LoginUserBean */
    JsonObject loginUser(String b, User u) {
        JsonObject o = userBean(b, u);
        o.addProperty("vip_widget", u.widget);
        o.addProperty("id", String.valueOf(u.id));
        o.addProperty("bg_image", img(b, "userbg", u.id));
        o.addProperty("signature", u.signature);
        o.addProperty("age", u.birth.length() >= 4 ? LocalDate.now(ZONE).getYear() - Integer.parseInt(u.birth.substring(0, 4)) : 0);
        o.addProperty("is_guest", "false");
        o.addProperty("phone", u.phone);
        o.addProperty("wechat", "");
        o.addProperty("qq", "");
        o.addProperty("weibo", "");
        o.addProperty("coin", u.coin);
        o.addProperty("diamond", u.diamond);
        o.addProperty("created_at", dateTime(u.created));
        o.addProperty("fans_cnt", "0");
        o.addProperty("focus_cnt", "0");
        o.addProperty("note_cnt", String.valueOf(comments.stream().filter(c -> c.uid == u.id).count()));
        o.addProperty("is_focus", "false");
        o.addProperty("is_both_focus", "false");
        o.addProperty("hide_recent", "0");
        return o;
    }

    /** users: {uid: UserBean} for a list of user ids */
    Map<Integer, JsonObject> usersOf(String b, List<Integer> ids) {
        Map<Integer, JsonObject> map = new LinkedHashMap<>();
        for (int id : ids) {
            User u = user(id);
            if (u != null) {
                map.put(id, userBean(b, u));
            }
        }
        return map;
    }
}
