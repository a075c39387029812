package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import server.Store.Ledger;
import server.Store.Plan;
import server.Store.Task;
import server.Store.User;

import static server.Json.obj;
import static server.Json.ok;
import static server.Json.fail;
import static server.Json.page;
import static server.Store.img;

/**
 * Stand-in for the app's backend, accounts: sign-in by phone and SMS code (printed, not sent; the first sign-in
 * creates the user), profile, tasks, daily sign-in, wallet, recharge and VIP orders (created, never paid here),
 * redeem codes, invited friends.
 */
class Account {

    static void register(Store s) {
        LocalServer.add("v1/captcha/", r -> captcha(s, r));
        LocalServer.add("v1/captcha/bind/", r -> captcha(s, r));
        LocalServer.add("v1/login", r -> login(s, r));
        LocalServer.add("v1/login/wechat", r -> fail("暂不支持第三方登录"));
        LocalServer.add("v1/login/qq", r -> fail("暂不支持第三方登录"));
        LocalServer.add("v1/login/weibo", r -> fail("暂不支持第三方登录"));
        LocalServer.add("v1/logout", r -> {
            if (r.user != null) {
                s.byToken.remove(r.user.token);
                r.user.token = null;
            }
            return ok(true);
        });
        LocalServer.auth("v1/my", r -> {
            JsonObject o = s.loginUser(r.base, r.user);
            o.addProperty("next_exp", r.user.lvl() * 100);
            o.addProperty("vip_expired_at", r.user.vip() ? Store.date(r.user.vip_until) : "");
            return ok(o);
        });
        LocalServer.auth("v1/my/update", r -> update(s, r));
        LocalServer.auth("v1/my/bind/phone", r -> {
            String phone = r.q("phone").trim();
            if (!checkCode(s, r, phone)) {
                return fail("验证码不正确");
            }
            if (s.users.stream().anyMatch(u -> u != r.user && u.phone.equals(phone))) {
                return fail("该手机号已被绑定");
            }
            r.user.phone = phone;
            s.count(r.user, "phone", 1);
            return ok(s.loginUser(r.base, r.user));
        });
        LocalServer.auth("v1/my/bind/wechat", r -> fail("暂不支持绑定第三方账号"));
        LocalServer.auth("v1/my/bind/qq", r -> fail("暂不支持绑定第三方账号"));
        LocalServer.auth("v1/my/bind/weibo", r -> fail("暂不支持绑定第三方账号"));

        LocalServer.add("v1/task/", r -> ok(s.tasks.stream().filter(t -> t.type == r.tailId())
                .map(t -> s.taskProgress(r.user, t)).collect(Collectors.toList())));
        LocalServer.auth("v1/task", r -> claim(s, r));
        LocalServer.auth("v1/sign", r -> sign(s, r));
        LocalServer.auth("v1/lucky/share", r -> {
            s.count(r.user, "share", 1);
            return ok(true);
        });
        LocalServer.auth("v1/share/success", r -> {
            s.count(r.user, "share", 1);
            return obj("code", 0, "msg", "分享成功", "showMsg", false, "data", true, "task", s.showTask(r.user, "share"));
        });

        LocalServer.auth("v1/my/coins/", r -> {
            String kind = r.tailId() == 1 ? "coin" : "diamond";
            return ok(obj("value", kind.equals("coin") ? r.user.coin : r.user.diamond,
                    "list", page(ledger(r.user, kind, true), r, 10).stream().map(l -> obj("count", l.count, "left", l.left,
                            "total", l.count, "note", l.note, "created_at", Store.dateTime(l.time), "expired", false)).collect(Collectors.toList())));
        });
        LocalServer.auth("v1/my/consumption/add/", r -> ok(page(ledger(r.user, kindOfTab(r.tailId()), true), r, 15).stream()
                .map(l -> obj("type", l.kind.equals("diamond") ? 1 : 0, "count", l.count, "note", l.note,
                        "created_at", Store.dateTime(l.time))).collect(Collectors.toList())));
        LocalServer.auth("v1/my/consumption/free/", r -> ok(page(ledger(r.user, null, false).stream()
                .filter(l -> r.tailId() == 0 || r.tailId() == 1 && l.chapter_name != null).collect(Collectors.toList()), r, 15).stream()
                .map(l -> obj("type", l.chapter_name != null ? 1 : 2, "comic_name", l.comic_name, "chapter_name", l.chapter_name,
                        "cost_type", l.kind.equals("diamond") ? 0 : 1, "cost_value", -l.count, "count", -l.count, "is_vip", 0,
                        "note", l.note, "created_at", Store.dateTime(l.time))).collect(Collectors.toList())));

        LocalServer.add("v1/charge/config", r -> {
            JsonObject data = s.recharge.deepCopy();
            for (JsonElement item : data.getAsJsonArray("items")) {
                item.getAsJsonObject().addProperty("icon", img(r.base, "diamond", item.getAsJsonObject().get("id").getAsInt()));
            }
            data.addProperty("diamond", r.user == null ? 0 : r.user.diamond);
            data.addProperty("first_charge", r.user == null || s.orders.stream().noneMatch(o -> o.uid == r.user.id && o.paid));
            return ok(data);
        });
        LocalServer.auth("v1/pay/alipay", r -> order(s, r, "charge", "alipay"));
        LocalServer.auth("v1/pay/wechat", r -> order(s, r, "charge", "wechat"));
        LocalServer.auth("v1/vip/alipay", r -> order(s, r, "vip", "alipay"));
        LocalServer.auth("v1/vip/alipay_tmp", r -> order(s, r, "vip_tmp", "alipay"));
        LocalServer.auth("v1/vip/wechat", r -> order(s, r, "vip", "wechat"));
        LocalServer.auth("v1/vip/wechat_tmp", r -> order(s, r, "vip_tmp", "wechat"));
        LocalServer.add("v2/vip/home", r -> vipHome(s, r));
        LocalServer.add("v1/vip/charge_config", r -> ok(s.vip_plans.stream().map(Account::plan).collect(Collectors.toList())));
        LocalServer.add("v1/vip/tmp_charge_config", r -> ok(plan(s.vip_tmp_plan)));
        LocalServer.auth("v1/vip/take_coin", r -> takeCoin(s, r));
        LocalServer.auth("v1/redeem", r -> redeem(s, r));
        LocalServer.auth("v1/share/friends", r -> ok(invites(s, r)));
        LocalServer.add("ad/reward_verify", r -> adReward(s, r));
    }

    /** [BonusRecord]: the friends this user invited (sign-ups through the invite page, kept in data.json), newest first. */
    static List<JsonObject> invites(Store s, Req r) {
        return s.invites.stream().filter(i -> i.get("uid").getAsInt() == r.user.id && s.user(i.get("friend").getAsInt()) != null)
                .sorted(Comparator.comparingInt(i -> i.get("days_ago").getAsInt()))
                .map(i -> obj("created_at", Store.dateTime(Store.daysAgo(i.get("days_ago").getAsInt())), "bonus_coin", i.get("bonus_coin"),
                        "user", s.userBean(r.base, s.user(i.get("friend").getAsInt())))).collect(Collectors.toList());
    }

    static JsonObject captcha(Store s, Req r) {
        String phone = r.tail.trim();
        if (!phone.matches("1\\d{10}")) {
            return fail("请输入正确的手机号");
        }
        String code = String.format("%06d", s.random.nextInt(1000000));
        s.captchas.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return ok(obj(), "验证码已发送");
    }

    static boolean checkCode(Store s, Req r, String phone) {
        String code = r.q("captcha").trim();
        if (code.isEmpty() || !code.equals(s.captchas.get(phone))) {
            return false;
        }
        s.captchas.remove(phone);
        return true;
    }

    static JsonObject login(Store s, Req r) {
        String phone = r.q("phone").trim();
        if (!checkCode(s, r, phone)) {
            return fail("验证码不正确");
        }
        User u = s.users.stream().filter(x -> x.phone.equals(phone)).findFirst().orElse(null);
        boolean first = u == null;
        if (first) {
            u = new User();
            u.id = Store.nextId(s.users, x -> x.id);
            u.phone = phone;
            u.nickname = "用户" + phone.substring(7);
            u.created = Store.now();
            s.users.add(u);
            s.earn(u, "coin", s.new_user_bonus.get("coin").getAsInt(), "新用户奖励");
            s.earn(u, "diamond", s.new_user_bonus.get("diamond").getAsInt(), "新用户奖励");
        }
        String token = s.signIn(u);
        JsonObject user = s.loginUser(r.base, u);
        user.addProperty("is_first", first);
        if (first) {
            user.add("bonus", s.new_user_bonus);
        }
        return ok(obj("api_token", token, "user", user));
    }

    /** One of: photo (upload), signature, nickname, birth, gender 1/2, widget (VIP only). */
    static JsonObject update(Store s, Req r) {
        User u = r.user;
        if (r.files.containsKey("photo")) {
            u.avatar = s.upload(r.files.get("photo"));
            s.count(u, "avatar", 1);
        }
        if (r.fields.containsKey("nickname")) {
            String name = r.q("nickname").trim();
            if (name.isEmpty() || name.length() > 16) {
                return fail("昵称为1到16个字");
            }
            u.nickname = name;
            s.count(u, "nickname", 1);
        }
        if (r.fields.containsKey("signature")) {
            u.signature = r.q("signature").trim();
        }
        if (r.fields.containsKey("birth")) {
            u.birth = r.q("birth").trim();
        }
        if (r.fields.containsKey("gender")) {
            u.gender = r.num("gender", u.gender);
        }
        if (r.fields.containsKey("widget")) {
            String widget = r.q("widget").trim();
            if (!u.vip()) {
                return fail("开通VIP后才能使用挂件");
            }
            if (!widget.equals("0") && photos(r, s.vip.getAsJsonArray("widget"), "widget", "").stream().noneMatch(w -> w.get("id").getAsString().equals(widget))) {
                return fail("挂件不存在");
            }
            u.widget = widget.equals("0") ? "" : widget;
        }
        return ok(s.loginUser(r.base, u));
    }

    static JsonObject claim(Store s, Req r) {
        Task t = s.tasks.stream().filter(x -> x.id == r.num("taskid", 0)).findFirst().orElse(null);
        if (t == null) {
            return fail("任务不存在");
        }
        if (r.user.claimed.contains(s.claimKey(t))) {
            return fail("奖励已经领过了");
        }
        if (s.counted(r.user, t.event, t.type == 1) < t.total) {
            return fail("任务还没有完成");
        }
        r.user.claimed.add(s.claimKey(t));
        s.earn(r.user, "coin", t.coin, "任务奖励：" + t.name);
        r.user.exp += t.exp;
        return ok(true);
    }

    /** POST signs in for today (coins by weekday, extra for a full week); GET only reads. Week = Monday..Sunday. */
    static JsonObject sign(Store s, Req r) {
        User u = r.user;
        LocalDate today = LocalDate.now(Store.ZONE);
        int day = today.getDayOfWeek().getValue() - 1;
        List<JsonObject> bonus = new ArrayList<>();
        boolean signedBefore = u.signDays.contains(Store.today());
        if (r.post && !signedBefore) {
            u.signDays.add(Store.today());
            int coin = s.sign.getAsJsonArray("coins").get(day).getAsInt();
            s.earn(u, "coin", coin, "签到奖励");
            s.count(u, "sign", 1);
            bonus.add(obj("lable", "金币", "value", coin));
        }
        List<Integer> week = new ArrayList<>();
        LocalDate monday = today.with(DayOfWeek.MONDAY);
        for (int i = 0; i < 7; i++) {
            week.add(u.signDays.contains(monday.plusDays(i).format(DateTimeFormatter.BASIC_ISO_DATE)) ? 1 : 0);
        }
        int extra = s.sign.get("extra_coin").getAsInt();
        boolean fullWeek = !week.contains(0);
        if (fullWeek && !bonus.isEmpty()) {
            s.earn(u, "coin", extra, "连续签到7天奖励");
            bonus.add(obj("lable", "金币", "value", extra));
        }
        return obj("code", 0, "msg", r.post && signedBefore ? "今天已经签到过了" : "", "showMsg", r.post && signedBefore,
                "data", obj("day", day, "sign_info", week, "bonus", bonus, "bonus_extra", fullWeek && !bonus.isEmpty(),
                        "bonus_extra_config", List.of(obj("lable", "金币", "value", extra))));
    }

    /** Tabs of the gains: 0 all, 1 recharged (diamonds), 2 given (coins). (Spendings: 0 all, 1 bought comics, 2 expired: none here.) */
    static String kindOfTab(int tab) {
        return tab == 1 ? "diamond" : tab == 2 ? "coin" : null;
    }

    /** Ledger lines of one kind (null = both), gains or spendings, newest first. */
    static List<Ledger> ledger(User u, String kind, boolean gains) {
        return u.ledger.stream().filter(l -> (kind == null || l.kind.equals(kind)) && l.count > 0 == gains).collect(Collectors.toList());
    }

    /** PayMonthBean */
    static JsonObject plan(Plan p) {
        return obj("id", p.id, "title", p.title, "price", p.price, "rmb", p.rmb, "bonus_coin", p.bonus_coin);
    }

    /** Creates an unpaid order (chargeid = product or plan) and answers what the pay SDK takes; nothing here marks it paid. */
    static JsonObject order(Store s, Req r, String kind, String channel) {
        int id = r.num("chargeid", 0);
        boolean known = kind.equals("charge") ? s.recharge.getAsJsonArray("items").asList().stream().anyMatch(i -> i.getAsJsonObject().get("id").getAsInt() == id)
                : kind.equals("vip") ? s.vip_plans.stream().anyMatch(p -> p.id == id) : s.vip_tmp_plan.id == id;
        if (!known) {
            return fail("商品不存在");
        }
        Store.Order o = new Store.Order();
        o.id = Store.nextId(s.orders, x -> x.id);
        o.uid = r.user.id;
        o.kind = kind;
        o.product = id;
        o.channel = channel;
        o.chapterid = r.num("chapterid", 0);
        o.comicid = r.num("comicid", 0);
        o.time = Store.now();
        s.orders.add(o);
        String tradeNo = "L" + o.time + "-" + o.id;
        if (channel.equals("alipay")) {
            return ok("app_id=local&out_trade_no=" + tradeNo + "&subject=" + kind + "-" + id + "&timestamp=" + o.time);
        }
        String nonce = Integer.toHexString(s.random.nextInt());
        return ok(obj("appid", "local", "partnerid", "local", "prepayid", tradeNo, "noncestr", nonce, "timestamp", o.time,
                "package", "Sign=WXPay", "sign", Integer.toHexString((tradeNo + nonce + o.time).hashCode())));
    }

    /** {list: HomePageData, bonus (how many VIP comics), user: MainPayMonthUserBean} */
    static JsonObject vipHome(Store s, Req r) {
        User u = r.user;
        boolean vip = u != null && u.vip();
        List<JsonObject> bags = new ArrayList<>();
        for (JsonElement e : s.vip.getAsJsonArray("bags")) {
            JsonObject b = e.getAsJsonObject();
            boolean taken = u != null && u.claimed.contains("bag" + b.get("id").getAsInt() + "@" + Store.today());
            bags.add(obj("id", b.get("id"), "title", b.get("title"), "desc", b.get("desc"), "icon", img(r.base, "bag", b.get("id").getAsInt()),
                    "btn", !vip ? "开通VIP" : taken ? "已领取" : "领取", "btn_disable", vip && taken, "gotobuy", !vip));
        }
        List<JsonObject> privilege = photos(r, s.vip.getAsJsonArray("privilege"), "privilege", "");
        List<JsonObject> widget = photos(r, s.vip.getAsJsonArray("widget"), "widget", u == null ? "" : u.widget);
        long remain = vip ? (u.vip_until - Store.now()) / 86400 : 0;
        List<Store.Comic> vipComics = s.comics.stream().filter(c -> c.vip).collect(Collectors.toList());
        JsonObject free = obj("name", s.vip.get("free_name"), "data", vipComics.stream().map(c -> obj("id", c.id, "name", c.name,
                        "cover", img(r.base, "cover", c.id), "latest_chapter_name", s.latest(c).name, "remain_day", remain,
                        "vip_save", saved(c))).collect(Collectors.toList()),
                "desc", s.vip.get("free_desc"), "header_img_url", img(r.base, "vip", 0), "recommendid", 12, "isShowTmpFree", false, "isShowFree", true);
        JsonObject user = null;
        if (u != null) {
            JsonObject bean = s.userBean(r.base, u);
            user = obj("nickname", u.nickname, "avatar", s.avatar(r.base, u), "is_vip", vip, "vip_expired_at", vip ? Store.date(u.vip_until) : "",
                    "vip_save", String.valueOf(vipComics.stream().mapToInt(Account::saved).sum()),
                    "vip_widget", bean.get("vip_widget"), "vip_widgeturl", bean.get("vip_widgeturl"));
        }
        return ok(obj("list", obj("vipBag", bags, "privilege", privilege, "widget", widget, "freeComic", free, "tmpFreeComic", null,
                "otherComic", new ArrayList<>()), "bonus", vipComics.size() + "部", "user", user));
    }

    /** coins the paid chapters of a comic cost */
    static int saved(Store.Comic c) {
        return c.chapters.stream().mapToInt(ch -> ch.price).sum();
    }

    /** [VipPhotoBean] */
    static List<JsonObject> photos(Req r, Iterable<JsonElement> items, String kind, String chosen) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : items) {
            int id = e.getAsJsonObject().get("id").getAsInt();
            list.add(obj("id", id, "title", e.getAsJsonObject().get("title"), "img", img(r.base, kind, id), "choose", chosen.equals(String.valueOf(id))));
        }
        return list;
    }

    static JsonObject takeCoin(Store s, Req r) {
        JsonObject bag = null;
        for (JsonElement e : s.vip.getAsJsonArray("bags")) {
            if (e.getAsJsonObject().get("id").getAsInt() == r.num("bagid", 0)) {
                bag = e.getAsJsonObject();
            }
        }
        if (bag == null) {
            return fail("礼包不存在");
        }
        if (!r.user.vip()) {
            return fail("开通VIP后才能领取");
        }
        String key = "bag" + bag.get("id").getAsInt() + "@" + Store.today();
        if (!r.user.claimed.add(key)) {
            return fail("今天已经领过了");
        }
        int coin = bag.get("coin").getAsInt();
        s.earn(r.user, "coin", coin, bag.get("title").getAsString());
        return obj("code", 0, "msg", "", "showMsg", false, "data", true, "ok_alert", "领取成功，获得" + coin + "金币");
    }

    static JsonObject redeem(Store s, Req r) {
        String code = r.q("code").trim().toUpperCase();
        Store.Redeem rc = s.redeem_codes.stream().filter(x -> x.code.equals(code)).findFirst().orElse(null);
        if (rc == null) {
            return fail("兑换码无效");
        }
        if (!r.user.redeemed.add(code)) {
            return fail("这个兑换码已经用过了");
        }
        s.earn(r.user, "coin", rc.coin, "兑换码 " + code);
        s.earn(r.user, "diamond", rc.diamond, "兑换码 " + code);
        return obj("code", 0, "msg", "兑换成功", "showMsg", false, "data", true,
                "ok_alert", "兑换成功，获得" + rc.coin + "金币" + (rc.diamond > 0 ? "、" + rc.diamond + "钻石" : ""));
    }

    /** An answer counts as unread until the list is read again (times are in seconds, so it is kept after the last read). */
    static boolean answerFeedback(Store s, String phone, String reply) {
        User u = s.users.stream().filter(x -> x.phone.equals(phone)).findFirst().orElse(null);
        Store.Feedback f = u == null ? null : u.feedback.stream().filter(x -> x.reply == null).findFirst().orElse(null);
        if (f == null) {
            return false;
        }
        f.reply = reply;
        f.reply_time = Math.max(Store.now(), u.seenFeedback + 1);
        return true;
    }

    private static final Set<String> paidAdRewards = new HashSet<>();

    /**
     * The ad network's reward callback (server to server; the app never calls it) once a reward video was watched:
     * user_id is the api token the app gave the ad, extra its media extra. A chapter's video unlocks that chapter,
     * any other pays the video coins. Each trans_id pays once.
     */
    static JsonObject adReward(Store s, Req r) {
        User u = s.userByToken(r.q("user_id"));
        if (u == null) {
            return fail("用户不存在");
        }
        if (r.q("trans_id").isEmpty() || !paidAdRewards.add(r.q("trans_id"))) {
            return fail("奖励已发放");
        }
        JsonObject extra = r.q("extra").isEmpty() ? new JsonObject() : JsonParser.parseString(r.q("extra")).getAsJsonObject();
        if (extra.has("chapterid") && s.chapterById.containsKey(extra.get("chapterid").getAsInt())) {
            u.bought.add(extra.get("chapterid").getAsInt());
        } else {
            s.earn(u, "coin", s.ad_coin, "观看视频奖励");
        }
        return ok(true);
    }
}
