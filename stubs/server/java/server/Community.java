package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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
}
