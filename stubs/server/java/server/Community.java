package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import server.Store.Comment;
import server.Store.Like;
import server.Store.Reply;
import server.Store.User;

import static server.Json.obj;
import static server.Json.ok;
import static server.Json.fail;
import static server.Json.page;
import static server.Store.img;

/**
 * Stand-in for the app's backend, community: comments and replies with likes, feedback, messages (replies,
 * likes, system notices), user pages and medals. AppConfig names no URL for comments, feedback, users and medals
 * (their manager is not in the app yet); these are the server's paths for them.
 */
class Community {

    static void register(Store s) {
        LocalServer.add("v1/comment/comic/", r -> ok(commentPage(s, r, s.comments.stream().filter(c -> c.comicid == r.tailId())
                .sorted(r.q("sort").equals("hot") ? Comparator.comparingInt((Comment c) -> -c.like_count) : Comparator.comparingLong((Comment c) -> -c.time))
                .collect(Collectors.toList()), 10)));
        LocalServer.add("v1/comment/chapter/", r -> ok(commentPage(s, r, s.comments.stream().filter(c -> c.chapterid == r.tailId())
                .sorted(r.q("sort").equals("hot") ? Comparator.comparingInt((Comment c) -> -c.like_count) : Comparator.comparingLong((Comment c) -> -c.time))
                .collect(Collectors.toList()), 10)));
        LocalServer.add("v1/comment/detail/", r -> detail(s, r));
        LocalServer.auth("v1/comment/add", r -> {
            Store.Comic comic = s.comicById.get(r.num("comicid", 0));
            Store.Chapter ch = s.chapterById.get(r.num("chapterid", 0));
            String content = r.q("content").trim();
            if (comic == null || content.isEmpty() || ch != null && ch.comic != comic) {
                return fail(content.isEmpty() ? "评论不能为空" : "漫画不存在");
            }
            Comment c = new Comment();
            c.id = Store.nextId(s.comments, x -> x.id);
            c.uid = r.user.id;
            c.comicid = comic.id;
            c.chapterid = ch == null ? 0 : ch.id;
            c.content = content;
            c.time = Store.now();
            s.comments.add(c);
            s.count(r.user, "comment", 1);
            return obj("code", 0, "msg", "发表成功", "showMsg", true, "data", commentBean(s, r, c), "task", s.showTask(r.user, "comment"));
        });
        LocalServer.auth("v1/comment/reply", r -> {
            Comment c = comment(s, r.num("commentid", 0));
            Reply parent = reply(s, r.num("parentid", 0));
            String content = r.q("content").trim();
            if (c == null || content.isEmpty() || parent != null && parent.commentid != c.id) {
                return fail(content.isEmpty() ? "回复不能为空" : "评论不存在");
            }
            Reply rp = new Reply();
            rp.id = Store.nextId(s.replies, x -> x.id);
            rp.uid = r.user.id;
            rp.commentid = c.id;
            rp.parentid = parent == null ? 0 : parent.id;
            rp.content = content;
            rp.time = Store.now();
            s.replies.add(rp);
            s.count(r.user, "comment", 1);
            return obj("code", 0, "msg", "回复成功", "showMsg", true, "data", replyBean(s, r, rp), "task", s.showTask(r.user, "comment"));
        });
        LocalServer.auth("v1/comment/like/add", r -> like(s, r, true));
        LocalServer.auth("v1/comment/like/del", r -> like(s, r, false));

        LocalServer.auth("v1/feedback", r -> {
            List<Store.Feedback> list = page(r.user.feedback, r, 10);
            Map<Integer, JsonObject> replies = new LinkedHashMap<>();
            list.stream().filter(f -> f.reply != null).forEach(f -> replies.put(f.id, obj("id", f.id, "content", f.reply, "created_at", Store.dateTime(f.reply_time))));
            r.user.seenFeedback = Store.now();
            return ok(obj("list", list.stream().map(f -> obj("id", f.id, "content", f.content, "created_at", Store.dateTime(f.time))).collect(Collectors.toList()),
                    "replies", replies));
        });
        LocalServer.auth("v1/feedback/add", r -> {
            if (r.q("content").trim().isEmpty()) {
                return fail("请写下你的意见");
            }
            Store.Feedback f = new Store.Feedback();
            f.id = Store.nextId(r.user.feedback, x -> x.id);
            f.content = r.q("content").trim();
            f.time = Store.now();
            r.user.feedback.add(0, f);
            return ok(true, "感谢你的反馈");
        });

        LocalServer.add("v1/message/unread", r -> {
            User u = r.user;
            if (u == null) {
                return ok(obj("reply", 0, "like", 0, "feedback", 0, "system", 0));
            }
            return ok(obj("reply", repliesTo(s, u).stream().filter(x -> x.time > u.seenReplies).count(),
                    "like", likesOf(s, u).stream().filter(x -> x.time > u.seenLikes).count(),
                    "feedback", u.feedback.stream().filter(f -> f.reply != null && f.reply_time > u.seenFeedback).count(),
                    "system", s.system_messages.stream().filter(m -> Store.daysAgo(m.days_ago) > u.seenSystem).count()));
        });
        LocalServer.auth("v1/message/system", r -> {
            r.user.seenSystem = Store.now();
            return ok(page(s.system_messages.stream().sorted(Comparator.comparingInt(m -> m.days_ago)).collect(Collectors.toList()), r, 10).stream()
                    .map(m -> obj("id", m.id, "name", m.name, "digest", m.digest, "created_at", Store.dateTime(Store.daysAgo(m.days_ago))))
                    .collect(Collectors.toList()));
        });
        LocalServer.auth("v1/message/reply", r -> {
            r.user.seenReplies = Store.now();
            List<Object[]> items = page(repliesTo(s, r.user), r, 10).stream().map(rp -> {
                Reply parent = reply(s, rp.parentid);
                Comment c = comment(s, rp.commentid);
                return new Object[]{rp.uid, c, rp.content, parent != null ? parent.content : c.content, rp.time};
            }).collect(Collectors.toList());
            return ok(messages(s, r, items));
        });
        LocalServer.auth("v1/message/like", r -> {
            r.user.seenLikes = Store.now();
            List<Object[]> items = page(likesOf(s, r.user), r, 10).stream().map(l -> {
                Reply rp = reply(s, l.replyid);
                Comment c = comment(s, l.commentid);
                return new Object[]{l.uid, c, "赞了你的" + (rp != null ? "回复" : "评论"), rp != null ? rp.content : c.content, l.time};
            }).collect(Collectors.toList());
            return ok(messages(s, r, items));
        });

        LocalServer.add("v1/user/", r -> {
            User u = s.user(r.tailId());
            if (u == null) {
                return fail("用户不存在");
            }
            JsonObject o = s.loginUser(r.base, u);
            if (u != r.user) {
                o.remove("phone");
                o.remove("coin");
                o.remove("diamond");
            }
            Universe.user(s, r, u, o);
            return ok(o);
        });
        LocalServer.add("v1/medal/", r -> {
            User u = s.user(r.tailId());
            if (u == null) {
                return fail("用户不存在");
            }
            return ok(s.medals.stream().map(g -> {
                List<JsonObject> earned = new ArrayList<>();
                for (int i = 0; i < g.list.size(); i++) {
                    Store.Medal m = g.list.get(i);
                    if (s.counted(u, m.event, false) >= m.need) {
                        earned.add(obj("name", m.name, "url", img(r.base, "medal", g.id * 10 + i)));
                    }
                }
                return obj("url", img(r.base, "medalgroup", g.id), "list", earned);
            }).collect(Collectors.toList()));
        });
        Universe.register(s);
    }

    static Comment comment(Store s, int id) {
        return s.comments.stream().filter(c -> c.id == id).findFirst().orElse(null);
    }

    static Reply reply(Store s, int id) {
        return s.replies.stream().filter(c -> c.id == id).findFirst().orElse(null);
    }

    /** CommentBean */
    static JsonObject commentBean(Store s, Req r, Comment c) {
        return obj("id", c.id, "uid", c.uid, "comicid", c.comicid, "chapterid", c.chapterid, "content", c.content,
                "created_at", Store.dateTime(c.time), "like_count", c.like_count,
                "reply_count", s.replies.stream().filter(x -> x.commentid == c.id).count(), "liked", liked(s, r, c.id, 0));
    }

    /** ReplyBean */
    static JsonObject replyBean(Store s, Req r, Reply rp) {
        Reply parent = reply(s, rp.parentid);
        return obj("id", rp.id, "uid", rp.uid, "commentid", rp.commentid, "parentid", rp.parentid,
                "parentuid", parent == null ? comment(s, rp.commentid).uid : parent.uid, "content", rp.content,
                "created_at", Store.dateTime(rp.time), "like_count", rp.like_count,
                "reply_count", s.replies.stream().filter(x -> x.parentid == rp.id).count(), "liked", liked(s, r, rp.commentid, rp.id));
    }

    static boolean liked(Store s, Req r, int commentid, int replyid) {
        return r.user != null && s.likes.stream().anyMatch(l -> l.uid == r.user.id && l.commentid == commentid && l.replyid == replyid);
    }

    /** CommentPage: one page of comments with their chapters and users. */
    static JsonObject commentPage(Store s, Req r, List<Comment> all, int size) {
        List<Comment> list = page(all, r, size);
        Map<Integer, JsonObject> chapters = new LinkedHashMap<>();
        list.stream().map(c -> s.chapterById.get(c.chapterid)).filter(ch -> ch != null)
                .forEach(ch -> chapters.put(ch.id, s.chapterBean(r.base, ch, r.user)));
        return obj("comments", list.stream().map(c -> commentBean(s, r, c)).collect(Collectors.toList()), "chapters", chapters,
                "users", s.usersOf(r.base, list.stream().map(c -> c.uid).collect(Collectors.toList())), "total_count", all.size());
    }

    /** CommentDetail: a comment and one page of its replies. */
    static JsonObject detail(Store s, Req r) {
        Comment c = comment(s, r.tailId());
        if (c == null) {
            return fail("评论不存在");
        }
        List<Reply> replies = page(s.replies.stream().filter(x -> x.commentid == c.id).sorted(Comparator.comparingLong(x -> x.time))
                .collect(Collectors.toList()), r, 20);
        List<Integer> uids = new ArrayList<>();
        uids.add(c.uid);
        replies.forEach(x -> uids.add(x.uid));
        Map<Integer, JsonObject> chapters = new LinkedHashMap<>();
        Store.Chapter ch = s.chapterById.get(c.chapterid);
        if (ch != null) {
            chapters.put(ch.id, s.chapterBean(r.base, ch, r.user));
        }
        return ok(obj("chapters", chapters, "comment", commentBean(s, r, c), "users", s.usersOf(r.base, uids),
                "replies", replies.stream().map(x -> replyBean(s, r, x)).collect(Collectors.toList())));
    }

    /** commentid, with replyid for a reply's like */
    static JsonObject like(Store s, Req r, boolean add) {
        Comment c = comment(s, r.num("commentid", 0));
        Reply rp = reply(s, r.num("replyid", 0));
        if (c == null || rp != null && rp.commentid != c.id) {
            return fail("评论不存在");
        }
        int replyid = rp == null ? 0 : rp.id;
        boolean had = s.likes.removeIf(l -> l.uid == r.user.id && l.commentid == c.id && l.replyid == replyid);
        if (add) {
            Like l = new Like();
            l.uid = r.user.id;
            l.commentid = c.id;
            l.replyid = replyid;
            l.time = Store.now();
            s.likes.add(l);
        }
        int change = (add ? 1 : 0) - (had ? 1 : 0);
        if (rp != null) {
            rp.like_count += change;
        } else {
            c.like_count += change;
        }
        return ok(true);
    }

    /** Replies by others to the user's comments and replies, newest first. */
    static List<Reply> repliesTo(Store s, User u) {
        return s.replies.stream().filter(rp -> rp.uid != u.id).filter(rp -> {
            Reply parent = reply(s, rp.parentid);
            return parent != null ? parent.uid == u.id : comment(s, rp.commentid).uid == u.id;
        }).sorted(Comparator.comparingLong(rp -> -rp.time)).collect(Collectors.toList());
    }

    /** Likes by others on the user's comments and replies, newest first. */
    static List<Like> likesOf(Store s, User u) {
        return s.likes.stream().filter(l -> l.uid != u.id).filter(l -> {
            Reply rp = reply(s, l.replyid);
            return rp != null ? rp.uid == u.id : comment(s, l.commentid).uid == u.id;
        }).sorted(Comparator.comparingLong(l -> -l.time)).collect(Collectors.toList());
    }

    /** CommentResult from rows {from uid, comment, text, text replied to, time}. */
    static JsonObject messages(Store s, Req r, List<Object[]> rows) {
        List<Integer> uids = new ArrayList<>();
        Map<Integer, JsonObject> comics = new LinkedHashMap<>();
        List<JsonObject> records = new ArrayList<>();
        for (Object[] row : rows) {
            User from = s.user((Integer) row[0]);
            Comment c = (Comment) row[1];
            uids.add(from.id);
            comics.put(c.comicid, s.comicBean2(r.base, s.comicById.get(c.comicid)));
            JsonObject bean = s.userBean(r.base, from);
            records.add(obj("content", row[2], "uid", from.id, "touid", r.user.id, "comicid", c.comicid, "commentid", c.id,
                    "created_at", Store.dateTime((Long) row[4]), "content_main", row[3],
                    "vip_widget", bean.get("vip_widget"), "vip_widgeturl", bean.get("vip_widgeturl")));
        }
        return obj("records", records, "users", s.usersOf(r.base, uids), "comics", comics);
    }

    /**
     * The universe: posts (text and images, votes, shares), follows, home-page backgrounds, the small black house
     * (penalties) and private messages with their settings. Its data is data.json's "universe"; what users add is
     * kept while the server runs.
     */
    static class Universe {
        List<Integer> backgrounds;
        List<JsonObject> report_reasons;
        List<Penalty> penalties;
        List<Post> posts;

        static Universe u;
        static Set<String> follows, tops, blocks;
        static Map<Integer, Integer> bgOf;
        static Map<Integer, String> hideRecent;
        static Map<String, String> remarks;
        static Map<String, Long> cleared;
        static List<Msg> messages;
        static List<JsonObject> reports;

        static class Penalty {
            int id, uid, days_ago, days;
            String beizhu;
        }

        static class Post {
            int id, uid, days_ago, images, status, yuanchuang, comicid, chapterid, albumid;
            String content = "";
            Vote vote;
            List<Integer> uploads = new ArrayList<>();
            transient long time;
        }

        static class Vote {
            int type, days;
            String title;
            List<Option> options;
            Map<Integer, Integer> votes = new LinkedHashMap<>();
        }

        static class Option {
            int id, upload;
            String content;
        }

        static class Msg {
            int from, to;
            String content;
            long time;
        }

        static void register(Store s) throws RuntimeException {
            try {
                u = new com.google.gson.Gson().fromJson(new com.google.gson.JsonParser().parse(new String(java.nio.file.Files.readAllBytes(
                        java.nio.file.Paths.get("stubs/server/data.json")), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject().get("universe"), Universe.class);
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
            u.posts.forEach(p -> p.time = Store.daysAgo(p.days_ago) + 3600);
            follows = new java.util.HashSet<>();
            tops = new java.util.HashSet<>();
            blocks = new java.util.HashSet<>();
            bgOf = new java.util.HashMap<>();
            hideRecent = new java.util.HashMap<>();
            remarks = new java.util.HashMap<>();
            cleared = new java.util.HashMap<>();
            messages = new ArrayList<>();
            reports = new ArrayList<>();

            LocalServer.auth("v1/universe/focus/add", r -> focus(s, r, true));
            LocalServer.auth("v1/universe/focus/del", r -> focus(s, r, false));
            LocalServer.add("v1/universe/fans", r -> {
                int uid = r.num("uid", 0);
                boolean fans = r.num("type", 0) == 0;
                List<Integer> ids = follows.stream().map(f -> f.split(">")).filter(f -> Integer.parseInt(f[fans ? 1 : 0]) == uid)
                        .map(f -> Integer.parseInt(f[fans ? 0 : 1])).collect(Collectors.toList());
                return ok(page(ids, r, 10).stream().map(s::user).map(x -> user(s, r, x, s.loginUser(r.base, x))).collect(Collectors.toList()));
            });
            LocalServer.auth("v1/universe/hide_recent", r -> {
                hideRecent.put(r.user.id, r.q("hide_recent").equals("1") ? "1" : "0");
                return ok(true);
            });
            LocalServer.add("v1/universe/user/recent", r -> {
                User x = s.user(r.num("uid", 0));
                if (x == null) {
                    return fail("用户不存在");
                }
                if (x != r.user && "1".equals(hideRecent.get(x.id))) {
                    return ok(new ArrayList<>());
                }
                return ok(x.history.entrySet().stream().sorted(Comparator.comparingLong(e -> -e.getValue().time))
                        .map(e -> Shelf.readRecord(s, r, s.comicById.get(e.getKey()), e.getValue())).collect(Collectors.toList()));
            });
            LocalServer.auth("v1/universe/bg/list", r -> ok(u.backgrounds.stream().map(id -> obj("id", id, "url", img(r.base, "universebg", id)))
                    .collect(Collectors.toList())));
            LocalServer.auth("v1/universe/bg/set", r -> {
                if (!u.backgrounds.contains(r.num("imgid", 0))) {
                    return fail("背景不存在");
                }
                bgOf.put(r.user.id, r.num("imgid", 0));
                return ok(true, "背景已更换");
            });

            LocalServer.add("v1/universe/user/posts", r -> ok(page(u.posts.stream().filter(p -> p.uid == r.num("uid", 0) && visible(r, p))
                    .sorted(Comparator.comparingLong(p -> -p.time)).collect(Collectors.toList()), r, 10).stream()
                    .map(p -> post(s, r, p)).collect(Collectors.toList())));
            LocalServer.add("v1/universe/post/detail", r -> {
                Post p = u.posts.stream().filter(x -> x.id == r.num("id", 0) && visible(r, x)).findFirst().orElse(null);
                return p == null ? fail("帖子不存在") : ok(post(s, r, p));
            });
            LocalServer.auth("v1/universe/post", r -> {
                Post p = newPost(r);
                if (p == null) {
                    return fail("你在小黑屋中，暂时不能发帖");
                }
                p.content = r.q("content").trim();
                if (r.uploads.isEmpty() && p.content.length() < 10) {
                    return fail("单独发布文字不能少于10个字");
                }
                p.status = r.num("status", 0);
                p.yuanchuang = r.num("yuanchuang", 0);
                r.uploads.forEach(up -> p.uploads.add(s.upload(up)));
                u.posts.add(p);
                return ok(post(s, r, p), "发帖成功");
            });
            LocalServer.auth("v1/universe/post/vote", r -> {
                Post p = newPost(r);
                if (p == null) {
                    return fail("你在小黑屋中，暂时不能发帖");
                }
                Vote v = new Vote();
                v.type = r.num("type", 0);
                v.title = r.q("title").trim();
                v.days = Math.max(1, Math.min(3, r.num("days", 1)));
                v.options = new ArrayList<>();
                for (String text : r.q("option_str").split(",")) {
                    if (!text.trim().isEmpty()) {
                        Option o = new Option();
                        o.id = v.options.size() + 1;
                        o.content = text.trim();
                        o.upload = v.type == 1 && r.uploads.size() > v.options.size() ? s.upload(r.uploads.get(v.options.size())) : 0;
                        v.options.add(o);
                    }
                }
                if (v.title.isEmpty()) {
                    return fail("投票标题不能为空");
                }
                if (v.options.size() < 2 || v.type == 1 && (v.options.size() != 2 || r.uploads.size() != 2)) {
                    return fail(v.type == 1 ? "PK投票必须上传图片" : "选项投票不能少于两个选项");
                }
                p.content = r.q("content").trim();
                p.vote = v;
                u.posts.add(p);
                return ok(post(s, r, p), "发帖成功");
            });
            LocalServer.auth("v1/universe/post/share", r -> {
                Post p = newPost(r);
                if (p == null) {
                    return fail("你在小黑屋中，暂时不能发帖");
                }
                p.content = r.q("content").trim();
                p.comicid = r.num("comicid", 0);
                p.chapterid = r.num("chapterid", 0);
                p.albumid = r.num("albumid", 0);
                Store.Chapter ch = s.chapterById.get(p.chapterid);
                if (p.content.isEmpty() || s.comicById.get(p.comicid) == null && s.albums.stream().noneMatch(a -> a.id == p.albumid)
                        || ch != null && ch.comic.id != p.comicid) {
                    return fail(p.content.isEmpty() ? "文字描述不能少于1个字" : "分享的内容不存在");
                }
                u.posts.add(p);
                return ok(post(s, r, p), "分享成功");
            });
            LocalServer.auth("v1/universe/vote", r -> {
                Post p = u.posts.stream().filter(x -> x.id == r.num("id", 0) && x.vote != null).findFirst().orElse(null);
                if (p == null || p.vote.options.stream().noneMatch(o -> o.id == r.num("optionid", 0))) {
                    return fail("投票不存在");
                }
                if (ended(p)) {
                    return fail("投票已结束");
                }
                if (p.vote.votes.containsKey(r.user.id)) {
                    return fail("你已经投过票了");
                }
                p.vote.votes.put(r.user.id, r.num("optionid", 0));
                return ok(post(s, r, p), "投票成功");
            });

            LocalServer.auth("v1/universe/xhw", r -> ok(u.penalties.stream().filter(x -> x.uid == r.user.id && jailed(x)).findFirst()
                    .map(Universe::penalty).orElse(null)));
            LocalServer.auth("v1/universe/xhw/history", r -> ok(page(u.penalties.stream().filter(x -> x.uid == r.user.id)
                    .sorted(Comparator.comparingInt(x -> x.days_ago)).collect(Collectors.toList()), r, 10).stream()
                    .map(Universe::penalty).collect(Collectors.toList())));
            LocalServer.auth("v1/universe/xhw/detail", r -> u.penalties.stream().filter(x -> x.id == r.num("id", 0) && x.uid == r.user.id)
                    .findFirst().map(x -> ok(penalty(x))).orElse(fail("记录不存在")));

            LocalServer.auth("v1/social/user", r -> {
                User x = s.user(r.num("uid", 0));
                if (x == null) {
                    return fail("用户不存在");
                }
                JsonObject to = user(s, r, x, s.loginUser(r.base, x));
                to.remove("phone");
                to.remove("coin");
                to.remove("diamond");
                String key = r.user.id + ">" + x.id;
                List<String> images = new ArrayList<>();
                u.posts.stream().filter(p -> p.uid == x.id && visible(r, p)).sorted(Comparator.comparingLong(p -> -p.time))
                        .forEach(p -> images.addAll(images(r, p)));
                return ok(obj("id", x.id, "nickname", x.nickname, "avatar", s.avatar(r.base, x), "is_vip", x.vip(),
                        "is_top", tops.contains(key) ? 1 : 0, "is_block", blocks.contains(key) ? 1 : 0, "touser", to,
                        "images", images.subList(0, Math.min(3, images.size()))));
            });
            LocalServer.auth("v1/social/remark", r -> {
                User x = s.user(r.num("uid", 0));
                if (x == null || x == r.user) {
                    return fail(x == null ? "用户不存在" : "不能给自己设置备注");
                }
                String name = r.q("name").trim();
                if (name.isEmpty()) {
                    remarks.remove(r.user.id + ">" + x.id);
                } else if (name.length() > 16) {
                    return fail("备注不能超过16个字");
                } else {
                    remarks.put(r.user.id + ">" + x.id, name);
                }
                return ok(true, "备注已保存");
            });
            LocalServer.auth("v1/social/report/reasons", r -> {
                User x = s.user(r.num("uid", 0));
                return x == null ? fail("用户不存在") : ok(obj("list", u.report_reasons, "user", user(s, r, x, s.userBean(r.base, x))));
            });
            LocalServer.auth("v1/social/report", r -> {
                User x = s.user(r.num("uid", 0));
                if (x == null || x == r.user) {
                    return fail(x == null ? "用户不存在" : "不能投诉自己");
                }
                if (u.report_reasons.stream().noneMatch(o -> o.get("id").getAsInt() == r.num("reasonid", 0))) {
                    return fail("请选择投诉理由");
                }
                reports.add(obj("uid", r.user.id, "touid", x.id, "reasonid", r.num("reasonid", 0), "created_at", Store.dateTime(Store.now())));
                return ok(true, "投诉成功");
            });
            LocalServer.auth("v1/social/message/top", r -> flag(s, r, tops, "is_top"));
            LocalServer.auth("v1/social/message/block", r -> flag(s, r, blocks, "is_block"));
            LocalServer.auth("v1/social/message/clear", r -> {
                User x = s.user(r.num("uid", 0));
                if (x == null) {
                    return fail("用户不存在");
                }
                cleared.put(r.user.id + ">" + x.id, Store.now());
                return ok(true);
            });
            LocalServer.auth("v1/social/message/send", r -> {
                User x = s.user(r.num("uid", 0));
                String content = r.q("content").trim();
                if (x == null || x == r.user || content.isEmpty()) {
                    return fail(content.isEmpty() ? "消息不能为空" : x == null ? "用户不存在" : "不能给自己发私信");
                }
                Msg m = new Msg();
                m.from = r.user.id;
                m.to = x.id;
                m.content = content;
                m.time = Store.now();
                messages.add(m);
                return ok(true);
            });
            LocalServer.auth("v1/social/message/list", r -> {
                int me = r.user.id;
                int other = r.num("uid", 0);
                long since = cleared.getOrDefault(me + ">" + other, -1L);
                List<Msg> list = new ArrayList<>();
                for (int i = messages.size() - 1; i >= 0; i--) {
                    Msg m = messages.get(i);
                    boolean mine = m.from == me && m.to == other;
                    boolean his = m.from == other && m.to == me && !blocks.contains(me + ">" + other);
                    if ((mine || his) && m.time > since) {
                        list.add(m);
                    }
                }
                return ok(page(list, r, 10).stream().map(m -> obj("content", m.content, "created_at", Store.dateTime(m.time),
                        "fromuid", m.from, "show_time", m.time)).collect(Collectors.toList()));
            });
        }

        /** The universe fields of a user (LoginUserBean) as the signed-in user sees them. */
        static JsonObject user(Store s, Req r, User x, JsonObject o) {
            boolean mine = r.user != null && follows.contains(r.user.id + ">" + x.id);
            boolean his = r.user != null && follows.contains(x.id + ">" + r.user.id);
            o.addProperty("id", String.valueOf(x.id));
            o.addProperty("fans_cnt", String.valueOf(follows.stream().filter(f -> f.endsWith(">" + x.id)).count()));
            o.addProperty("focus_cnt", String.valueOf(follows.stream().filter(f -> f.startsWith(x.id + ">")).count()));
            o.addProperty("is_focus", String.valueOf(mine));
            o.addProperty("is_both_focus", String.valueOf(mine && his));
            o.addProperty("hide_recent", hideRecent.getOrDefault(x.id, "0"));
            if (bgOf.containsKey(x.id)) {
                o.addProperty("bg_image", img(r.base, "universebg", bgOf.get(x.id)));
            }
            return o;
        }

        static JsonObject focus(Store s, Req r, boolean add) {
            User x = s.user(r.num("uid", 0));
            if (x == null || x == r.user) {
                return fail(x == null ? "用户不存在" : "不能关注自己");
            }
            if (add) {
                follows.add(r.user.id + ">" + x.id);
            } else {
                follows.remove(r.user.id + ">" + x.id);
            }
            return ok(obj("is_both_focus", add && follows.contains(x.id + ">" + r.user.id)), add ? "关注成功" : "已取消关注");
        }

        static JsonObject flag(Store s, Req r, Set<String> set, String key) {
            if (s.user(r.num("uid", 0)) == null) {
                return fail("用户不存在");
            }
            String pair = r.user.id + ">" + r.num("uid", 0);
            if (r.num(key, 0) == 1) {
                set.add(pair);
            } else {
                set.remove(pair);
            }
            return ok(true);
        }

        /** A new post of the signed-in user, or null while the user is in the small black house. */
        static Post newPost(Req r) {
            if (u.penalties.stream().anyMatch(x -> x.uid == r.user.id && jailed(x))) {
                return null;
            }
            Post p = new Post();
            p.id = Store.nextId(u.posts, x -> x.id);
            p.uid = r.user.id;
            p.time = Store.now();
            return p;
        }

        static boolean jailed(Penalty x) {
            return Store.daysAgo(x.days_ago) + x.days * 86400L > Store.now();
        }

        static JsonObject penalty(Penalty x) {
            return obj("id", x.id, "beizhu", x.beizhu, "created_at", Store.dateTime(Store.daysAgo(x.days_ago)));
        }

        /** Status 4 is "only I can see it". */
        static boolean visible(Req r, Post p) {
            return p.status != 4 || r.user != null && r.user.id == p.uid;
        }

        static boolean ended(Post p) {
            return p.time + p.vote.days * 86400L < Store.now();
        }

        static List<String> images(Req r, Post p) {
            List<String> list = new ArrayList<>();
            p.uploads.forEach(id -> list.add(img(r.base, "upload", id)));
            for (int i = 1; i <= p.images; i++) {
                list.add(img(r.base, "post", p.id * 10 + i));
            }
            return list;
        }

        /** ForumItemBean */
        static JsonObject post(Store s, Req r, Post p) {
            JsonObject vote = null;
            if (p.vote != null) {
                Vote v = p.vote;
                vote = obj("voteid", r.user == null ? 0 : v.votes.getOrDefault(r.user.id, 0), "title", v.title, "type", v.type,
                        "is_end", ended(p), "expired_at", Store.dateTime(p.time + v.days * 86400L),
                        "options", v.options.stream().map(o -> obj("id", o.id, "content", o.content,
                                "img", o.upload == 0 ? "" : img(r.base, "upload", o.upload),
                                "count", v.votes.values().stream().filter(id -> id == o.id).count())).collect(Collectors.toList()));
            }
            return obj("id", p.id, "uid", p.uid, "content", p.content, "created_at", Store.dateTime(p.time), "comicid", p.comicid,
                    "chapterid", p.chapterid, "albumid", p.albumid, "status", p.status, "like_cnt", 0, "comment_cnt", 0,
                    "is_price", false, "comment", new ArrayList<>(), "vote", vote, "open", false, "imgs", images(r, p));
        }
    }
}
