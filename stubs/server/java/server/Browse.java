package server;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import server.Store.Chapter;
import server.Store.Comic;
import server.Store.Section;
import server.Store.User;

import static server.Json.obj;
import static server.Json.ok;
import static server.Json.fail;
import static server.Json.page;
import static server.Store.img;

/**
 * Stand-in for the app's backend, browsing: home sections, updates, rankings, categories, news, topics, search,
 * comic detail, app config.
 */
class Browse {

    static void register(Store s) {
        LocalServer.add("v5/recommend/", r -> ok(home(s, r, r.tailId())));
        LocalServer.add("v1/recommend/refresh/", r -> refresh(s, r));
        LocalServer.add("v1/recommend/more/", r -> {
            Section sec = section(s, r.tailId());
            return sec == null ? fail("没有这个栏目") : ok(sec.comics.stream().map(id -> s.listItem(r.base, s.comicById.get(id))).collect(Collectors.toList()));
        });
        LocalServer.add("v1/s2019", r -> {
            Store.Topic t = s.topics.get(0);
            return ok(obj("typeid", t.type, "list", t.comics.stream().map(s.comicById::get)
                    .map(c -> obj("id", c.id, "name", c.name, "cover", img(r.base, "cover", c.id))).collect(Collectors.toList())));
        });
        LocalServer.add("v1/hit", r -> ok(s.hits.merge(r.q("type") + ":" + r.q("typeid"), 1, Integer::sum)));
        LocalServer.add("v1/wc/tj", r -> ok(s.hits.merge("open", 1, Integer::sum)));
        LocalServer.add("v1/wc/ad", r -> ok(s.welcome_ads.stream().map(a -> obj("type", a.get("type"),
                "info", obj("id", a.get("id"), "url", img(r.base, "welcome", a.get("id").getAsInt())))).collect(Collectors.toList())));
        LocalServer.add("v1/ad_android.json", r -> ok(s.ad_config));
        LocalServer.add("config/ad.json", r -> ok(s.ad_config));
        LocalServer.add("v1/app/update", r -> appUpdate(s, r));

        LocalServer.add("v1/update/", r -> update(s, r));
        LocalServer.add("v1/ranking/", r -> ok(obj("next_time", Store.daysAgo(-1),
                "comics", ranking(s, r.tail).stream().map(c -> s.listItem(r.base, c)).collect(Collectors.toList()))));
        LocalServer.add("v1/classify/tags", r -> ok(s.categories.stream().map(cat -> obj("type", cat.type,
                "items", cat.items.stream().map(t -> obj("id", t.id, "name", t.name)).collect(Collectors.toList()))).collect(Collectors.toList())));
        LocalServer.add("v1/classify/list", r -> ok(page(classify(s, r), r, 30).stream().map(c -> obj("id", c.id, "name", c.name,
                "cover", img(r.base, "cover", c.id), "latest_chapter_name", s.latest(c).name)).collect(Collectors.toList())));

        LocalServer.add("v1/news/tags", r -> ok(s.news_tags.stream().map(t -> obj("id", t.id, "name", t.name)).collect(Collectors.toList())));
        LocalServer.add("v1/news/list/", r -> ok(page(s.news.stream().filter(n -> n.tag == r.tailId())
                .sorted(Comparator.comparingInt(n -> n.days_ago)).collect(Collectors.toList()), r, 30).stream()
                .map(n -> obj("id", n.id, "title", n.title, "publish_at", Store.dateTime(Store.daysAgo(n.days_ago)),
                        "cover", covers(r.base, n))).collect(Collectors.toList())));
        LocalServer.add("v1/news/detail/", r -> s.news.stream().filter(n -> n.id == r.tailId()).findFirst()
                .map(n -> ok(obj("id", n.id, "title", n.title, "content", n.content, "publish_at", Store.dateTime(Store.daysAgo(n.days_ago)))))
                .orElse(fail("资讯不存在")));

        LocalServer.add("v1/search", r -> ok(page(search(s, word(r.q("word"))), r, 10).stream().map(c -> searchBean(s, r.base, c)).collect(Collectors.toList())));
        LocalServer.add("v1/search/hot", r -> ok(s.sorted(Comparator.comparingInt((Comic c) -> -c.hot)).stream().limit(8)
                .map(c -> searchBean(s, r.base, c)).collect(Collectors.toList())));

        LocalServer.add("v1/comic/", r -> detail(s, r));
        LocalServer.add("v1/comic/preview/", r -> preview(s, r));
        LocalServer.add("v1/author/works/", r -> s.authors.stream().filter(a -> a.id == r.tailId()).findFirst()
                .map(a -> ok(obj("author", s.authorInfo(r.base, a), "comics", s.comics.stream().filter(c -> c.author == a.id)
                        .map(c -> s.comic2(r.base, c)).collect(Collectors.toList()))))
                .orElse(fail("作者不存在")));
        LocalServer.add("v1/app/release", r -> release(s, r));
        LocalServer.add("v1/wc/ad/publish", r -> publishWelcome(s, r));
    }

    /** HomePage of one tab: all tabs, the tab's sections (BookModel) and banners (BannerBean). */
    static JsonObject home(Store s, Req r, int tab) {
        List<JsonObject> sections = new ArrayList<>();
        for (Section sec : s.home.sections) {
            if (sec.tab == tab) {
                List<Comic> shown = sec.comics.stream().limit(sec.col_count * 2L).map(s.comicById::get).collect(Collectors.toList());
                sections.add(bookModel(s, r, sec, shown));
            }
        }
        List<JsonObject> heads = s.home.banners.stream().filter(b -> b.tab == tab).map(b -> {
            Comic c = s.comicById.get(b.comic);
            return obj("id", c.id, "name", c.name, "img", img(r.base, "banner", c.id), "type", "comic", "description", b.description,
                    "hot", c.hot, "author", s.authorInfo(r.base, s.author(c)), "tag", s.comicTags(c));
        }).collect(Collectors.toList());
        heads.addAll(topicHeads(s, r, tab));
        return obj("timestamp", Store.now(), "tags", s.home.tabs, "recommends", sections, "heads", heads);
    }

    static JsonObject bookModel(Store s, Req r, Section sec, List<Comic> items) {
        return obj("id", sec.id, "title", sec.title, "icon", img(r.base, "icon", sec.id), "col_count", sec.col_count,
                "items", items.stream().map(c -> obj("id", c.id, "title", c.name, "cover", img(r.base, "cover", c.id), "type", "comic",
                        "author", s.authorInfo(r.base, s.author(c)), "tags", s.comicTags(c))).collect(Collectors.toList()));
    }

    /** Banners of the themed topics shown on this tab (BannerBean of type s2019: a tap opens the topic page). */
    static List<JsonObject> topicHeads(Store s, Req r, int tab) {
        return s.topics.stream().filter(t -> t.tab != null && t.tab == tab).map(t -> obj("id", t.id, "name", t.title,
                "img", img(r.base, "banner", t.id), "type", "s2019", "description", t.title)).collect(Collectors.toList());
    }

    /** "换一换": the next comics of all, by heat, after those this section showed last time. */
    static JsonObject refresh(Store s, Req r) {
        Section sec = section(s, r.tailId());
        if (sec == null) {
            return fail("没有这个栏目");
        }
        List<Comic> all = s.sorted(Comparator.comparingInt((Comic c) -> -c.hot));
        int size = Math.min(sec.col_count * 2, all.size());
        sec.turn++;
        List<Comic> picked = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            picked.add(all.get((sec.turn * size + i) % all.size()));
        }
        return ok(bookModel(s, r, sec, picked).get("items"));
    }

    static Section section(Store s, int id) {
        return s.home.sections.stream().filter(x -> x.id == id).findFirst().orElse(null);
    }

    /** Chapters published on one day (path yyyyMMdd), each with its comic; day is the server's today, the client rebuilds its week on a new one. */
    static JsonObject update(Store s, Req r) {
        LocalDate day;
        try {
            day = LocalDate.parse(r.tail.substring(0, 8), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            day = LocalDate.now(Store.ZONE);
        }
        String date = day.toString();
        List<Chapter> chapters = s.chapterById.values().stream().filter(ch -> Store.date(ch.time).equals(date))
                .sorted(Comparator.comparingInt(ch -> -ch.comic.hot)).collect(Collectors.toList());
        List<JsonObject> items = page(chapters, r, 50).stream().map(ch -> obj("comic", s.comicBean2(r.base, ch.comic),
                "chapter", s.chapterBean(r.base, ch, r.user), "author", s.authorInfo(r.base, s.author(ch.comic)),
                "first_chapterid", ch.comic.chapters.get(0).id)).collect(Collectors.toList());
        return ok(obj("day", LocalDate.now(Store.ZONE).atStartOfDay(Store.ZONE).toEpochSecond(), "comics", items));
    }

    /** hot, new, complete, sell, boy, girl */
    static List<Comic> ranking(Store s, String type) {
        Comparator<Comic> hot = Comparator.comparingInt(c -> -c.hot);
        switch (type) {
            case "new":
                return s.sorted(Comparator.comparingLong((Comic c) -> -s.latest(c).time));
            case "complete":
                return s.sorted(hot).stream().filter(c -> c.status.equals("end")).collect(Collectors.toList());
            case "sell":
                return s.sorted(Comparator.comparingLong((Comic c) -> -s.users.stream()
                        .filter(u -> c.chapters.stream().anyMatch(ch -> u.bought.contains(ch.id))).count()).thenComparing(hot));
            case "boy":
                return s.sorted(hot).stream().filter(c -> c.audience == 1).collect(Collectors.toList());
            case "girl":
                return s.sorted(hot).stream().filter(c -> c.audience == 2).collect(Collectors.toList());
            default:
                return s.sorted(hot);
        }
    }

    /** typeid1 theme tag, typeid2 1 finished / 2 running, typeid3 1 free / 2 paid, typeid4 audience; 0 = any */
    static List<Comic> classify(Store s, Req r) {
        int tag = r.num("typeid1", 0), progress = r.num("typeid2", 0), price = r.num("typeid3", 0), audience = r.num("typeid4", 0);
        return s.sorted(Comparator.comparingInt((Comic c) -> -c.hot)).stream()
                .filter(c -> tag == 0 || c.tags.contains(tag))
                .filter(c -> progress == 0 || c.status.equals(progress == 1 ? "end" : "serial"))
                .filter(c -> price == 0 || c.chapters.stream().allMatch(ch -> ch.price == 0) == (price == 1))
                .filter(c -> audience == 0 || c.audience == audience)
                .collect(Collectors.toList());
    }

    static List<String> covers(String b, Store.News n) {
        List<String> urls = new ArrayList<>();
        for (int i = 1; i <= n.covers; i++) {
            urls.add(b + "img/news/" + n.id + "_" + i + ".png");
        }
        return urls;
    }

    static List<Comic> search(Store s, String word) {
        if (word.isEmpty()) {
            return new ArrayList<>();
        }
        return s.sorted(Comparator.comparingInt((Comic c) -> -c.hot)).stream().filter(c -> c.name.contains(word)
                || s.author(c).nickname.contains(word) || s.tagNames(c).contains(word)).collect(Collectors.toList());
    }

    static JsonObject searchBean(Store s, String b, Comic c) {
        return obj("id", c.id, "name", c.name, "cover", img(b, "cover", c.id), "hot", c.hot, "like_count", c.like_count,
                "author", s.authorInfo(b, s.author(c)), "tag", s.comicTags(c), "tags", s.comicTags(c));
    }

    /** The search word as typed: the search page encodes it before its manager encodes it again (a space as %20 first). */
    static String word(String w) {
        String before;
        do {
            before = w;
            try {
                w = java.net.URLDecoder.decode(w, "UTF-8");
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                break;
            }
        } while (!w.equals(before));
        return w.trim();
    }

    /** ComicDetail: the comic, its chapters as this user sees them, similar comics, hot comments, reading progress. */
    static JsonObject detail(Store s, Req r) {
        Comic c = s.comicById.get(r.tailId());
        if (c == null) {
            return fail("漫画不存在");
        }
        User u = r.user;
        Store.Author a = s.author(c);
        List<JsonObject> similars = s.sorted(Comparator.comparingInt((Comic x) -> -x.hot)).stream()
                .filter(x -> x != c && x.tags.stream().anyMatch(c.tags::contains)).limit(6)
                .map(x -> obj("id", x.id, "name", x.name, "cover", img(r.base, "cover", x.id))).collect(Collectors.toList());
        List<Store.Comment> hot = s.comments.stream().filter(x -> x.comicid == c.id)
                .sorted(Comparator.comparingInt(x -> -x.like_count)).collect(Collectors.toList());
        Store.History h = u == null ? null : u.history.get(c.id);
        JsonObject history = null;
        if (h != null) {
            Chapter ch = s.chapterById.get(h.chapterid);
            history = obj("chapterid", ch.id, "index", h.index, "chapter_name", ch.name, "chapter_sequence", ch.seq,
                    "chaptername", ch.name, "read_time", String.valueOf(h.time));
        }
        return ok(obj("comic", s.comicBean(r.base, c), "author", s.authorInfo(r.base, a),
                "authorV2", List.of(obj("id", a.id, "name", a.nickname, "avatar", img(r.base, "author", a.id))),
                "similars", similars, "comments", Community.commentPage(s, r, hot, 3),
                "history", history, "chapters", c.chapters.stream().map(ch -> s.chapterBean(r.base, ch, u)).collect(Collectors.toList()),
                "is_subscribe", u != null && u.collects.containsKey(c.id), "tags", s.comicTags(c),
                "user", u == null ? null : s.userBean(r.base, u), "speaker", ""));
    }

    /** ChapterDiscussion of a comic: its first chapter with its pages (when readable) and its latest chapter. */
    static JsonObject preview(Store s, Req r) {
        Comic c = s.comicById.get(r.tailId());
        if (c == null) {
            return fail("漫画不存在");
        }
        User u = r.user;
        return ok(obj("comic", s.comicBean(r.base, c), "latest_chapter", Reading.chapterInfo(s, r, s.latest(c), false),
                "chapter", Reading.chapterInfo(s, r, c.chapters.get(0), true), "is_subscribe", u != null && u.collects.containsKey(c.id),
                "tags", s.comicTags(c), "speaker", "", "user", u == null ? null : s.userBean(r.base, u)));
    }

    /** The newest version (flat, as the client reads it); its package is the placeholder the server serves under apk/. */
    static JsonObject appUpdate(Store s, Req r) {
        JsonObject o = s.app_update.deepCopy();
        o.addProperty("url", r.base + "apk/" + s.app_update.get("ver").getAsString() + ".apk");
        return o;
    }

    /** The publisher's side (no client calls it): a post of ver, ver_code, desc, force makes that the newest version. */
    static JsonObject release(Store s, Req r) {
        if (!r.post || r.q("ver").isEmpty()) {
            return fail("版本号不能为空");
        }
        s.app_update = obj("ver", r.q("ver"), "ver_code", r.num("ver_code", -1), "desc", r.q("desc"), "force", "true".equals(r.q("force")));
        return ok(appUpdate(s, r));
    }

    /** The publisher's side (no client calls it): a post of ids ("1,2"; empty for none) sets the welcome images. */
    static JsonObject publishWelcome(Store s, Req r) {
        if (!r.post) {
            return fail("请用POST");
        }
        s.welcome_ads = new ArrayList<>();
        for (String id : r.q("ids").split(",")) {
            if (!id.trim().isEmpty()) {
                s.welcome_ads.add(obj("id", Integer.parseInt(id.trim()), "type", "comic"));
            }
        }
        return ok(s.welcome_ads.size());
    }
}
