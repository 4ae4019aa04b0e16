// Stand-in for the app's backend (server replacement): money. Gifts move diamonds (the receiver
// earns money at the data file's rate); recharge products and VIP packages make orders; pay
// (api.shop.example/money/pay) pays from the balance ("yue") for real, while Alipay and WeChat Pay
// are billing: their orders stay unpaid until a test's own call (Main's /__test/paid) marks one
// paid. Also recharge and money logs, withdraw, invite records, invite image and words, and call
// billing (can_audio_video, audio_video_dec, audio_video_times, video_money_config).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.Http.Reply;
import server.Http.Req;
import server.Store.Order;
import server.Store.User;

import static server.Http.fail;
import static server.Http.map;
import static server.Http.ok;
import static server.Store.*;

final class Money {

    /** Money earned from diamonds spent on the user (gifts, paid photos), at rules.gift_income_rate yuan per diamond. */
    static void income(User u, long diamonds, String memo) {
        long c = new BigDecimal(rule("gift_income_rate")).multiply(BigDecimal.valueOf(diamonds)).movePointRight(2)
                .setScale(0, RoundingMode.DOWN).longValue();
        if (c > 0) addMoney(u, c, memo);
    }

    static Map<String, Object> wallet(User u) {
        return map("score", String.valueOf(u.diamonds), "money", yuan(u.moneyCents),
                "son_money", yuan(u.sonMoneyCents), "son_num", String.valueOf(Users.sonCount(u)));
    }

    // ---------------------------------------------------------------- gifts

    static Map<String, Object> gift(JsonObject g, Object num) {
        return map("id", g.get("id").getAsInt(), "file", full(str(g, "file")), "price", str(g, "price"),
                "image", full(str(g, "image")), "name", str(g, "name"), "num", num == null ? null : String.valueOf(num));
    }

    /** gift/all_gift_list. */
    static Reply allGifts(Req r) {
        me(r);
        List<Object> out = new ArrayList<>();
        for (JsonElement e : list("gifts")) out.add(gift(e.getAsJsonObject(), null));
        return ok(out);
    }

    /** gift/send_gift: gift_id, friend_id, num -> the sender's wallet (score = diamonds left); 10005 when short. */
    static Reply sendGift(Req r) {
        User me = me(r);
        User to = mustUser(r.str("friend_id"));
        if (to.id.equals(me.id)) throw fail("不能给自己送礼物");
        if (blockedEither(me, to)) throw fail("对方已将你拉黑");
        JsonObject g = find("gifts", "id", r.str("gift_id"));
        if (g == null) throw fail("礼物不存在");
        int num = r.integer("num", 1);
        if (num < 1 || num > 999) throw fail("数量错误");
        long cost = Long.parseLong(str(g, "price")) * num;
        if (me.diamonds < cost) return Http.code(10005, "余额不足");
        me.diamonds -= cost;
        Store.GiftRecord rec = new Store.GiftRecord();
        rec.from = me.id;
        rec.to = to.id;
        rec.giftId = str(g, "id");
        rec.num = num;
        rec.cost = cost;
        rec.time = now();
        gifts.add(rec);
        income(to, cost, "收到礼物 " + str(g, "name") + "x" + num);
        return ok("赠送成功", wallet(me));
    }

    /** gift/gift_count: be_send (1 sent, 2 received), uid -> gifts with their counts. */
    static Reply giftCount(Req r) {
        User me = me(r);
        User t = r.str("uid").isEmpty() ? me : mustUser(r.str("uid"));
        boolean sent = "1".equals(r.str("be_send"));
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Store.GiftRecord g : gifts) {
            if ((sent ? g.from : g.to).equals(t.id)) counts.merge(g.giftId, g.num, Integer::sum);
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            JsonObject g = find("gifts", "id", e.getKey());
            if (g != null) out.add(gift(g, e.getValue()));
        }
        return ok(out);
    }

    /** gift/gift_log_list: page: the caller's sent and received gifts, latest first. */
    static Reply giftLog(Req r) {
        User me = me(r);
        List<Store.GiftRecord> list = new ArrayList<>();
        for (Store.GiftRecord g : gifts) if (g.from.equals(me.id) || g.to.equals(me.id)) list.add(g);
        list.sort(Comparator.comparingLong((Store.GiftRecord g) -> g.time).reversed());
        List<Object> out = new ArrayList<>();
        for (Store.GiftRecord g : page(list, r.page(), r.limit())) {
            boolean sent = g.from.equals(me.id);
            User other = users.get(sent ? g.to : g.from);
            JsonObject gift = find("gifts", "id", g.giftId);
            String name = gift == null ? "" : str(gift, "name");
            out.add(map("nickname", other.nickname, "text", (sent ? "送出 " : "收到 ") + name + "x" + g.num + "（" + g.cost + "钻石）",
                    "createtime_attr", date(g.time)));
        }
        return ok(out);
    }

    /** gift/my_son_num: the wallet (score diamonds, money, invite earnings and count). */
    static Reply mySonNum(Req r) {
        return ok(wallet(me(r)));
    }

    // ---------------------------------------------------------------- orders

    static Order order(User u, String kind, String goodId, String name, long price, long diamonds, int days) {
        Order o = new Order();
        o.sn = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + String.format("%04d", nextOrder++);
        o.userId = u.id;
        o.kind = kind;
        o.goodId = goodId;
        o.name = name;
        o.priceCents = price;
        o.diamonds = diamonds;
        o.vipDays = days;
        o.created = now();
        orders.put(o.sn, o);
        return o;
    }

    /** vip/recharge_good_list. */
    static Reply rechargeGoods(Req r) {
        me(r);
        return ok(list("recharge_goods"));
    }

    /** vip/add_recharge: good_id -> {order_sn, price}. */
    static Reply addRecharge(Req r) {
        User me = me(r);
        JsonObject g = find("recharge_goods", "good_id", r.str("good_id"));
        if (g == null) throw fail("请选择充值金额");
        long dia = Long.parseLong(str(g, "diamond")) + Long.parseLong(str(g, "zengsong_diamond").isEmpty() ? "0" : str(g, "zengsong_diamond"));
        Order o = order(me, "recharge", str(g, "good_id"), dia + "钻石", cents(str(g, "price")), dia, 0);
        return ok(map("order_sn", o.sn, "price", yuan(o.priceCents), "pay", ""));
    }

    /** vip/good_list: VIP packages. */
    static Reply vipGoods(Req r) {
        me(r);
        return ok(list("vip_goods"));
    }

    /** vip/add_vip_order: vip_id -> {order_sn, price}. */
    static Reply addVipOrder(Req r) {
        User me = me(r);
        JsonObject g = find("vip_goods", "vip_id", r.str("vip_id"));
        if (g == null) throw fail("请选择会员套餐");
        Order o = order(me, "vip", str(g, "vip_id"), str(g, "name"), cents(str(g, "now_price")), 0, g.get("days").getAsInt());
        return ok(map("order_sn", o.sn, "price", yuan(o.priceCents), "pay", ""));
    }

    /**
     * api.shop.example/money/pay: order_sn, pay_type. "yue" pays from the money balance now;
     * "aliapp" answers an Alipay order string and "wxapp" WeChat prepay fields; those two stay
     * unpaid (billing is not rebuilt).
     */
    static Reply pay(Req r) {
        User me = me(r);
        Order o = orders.get(r.str("order_sn"));
        if (o == null || !o.userId.equals(me.id)) throw fail("订单不存在");
        if (o.paid) throw fail("订单已支付");
        String type = r.str("pay_type");
        // The payment provider's side: the order a test's /__test/paid call would mark paid.
        if (type.equals("aliapp") || type.equals("wxapp")) System.out.println("[PAY] " + type + " order " + o.sn + " " + yuan(o.priceCents) + " unpaid");
        switch (type) {
            case "yue":
                if (me.moneyCents < o.priceCents) throw fail("余额不足");
                addMoney(me, -o.priceCents, "余额支付：" + o.name);
                markPaid(o, 4);
                return ok("支付成功", map("order_sn", o.sn, "price", yuan(o.priceCents), "pay", ""));
            case "aliapp":
                o.payType = type;
                return ok(map("order_sn", o.sn, "price", yuan(o.priceCents), "pay",
                        "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + o.sn + "&total_amount=" + yuan(o.priceCents)
                                + "&subject=" + o.name + "&sign=" + sha256(o.sn + o.priceCents).substring(0, 32)));
            case "wxapp":
                o.payType = type;
                String nonce = randomHex(16), ts = String.valueOf(now() / 1000), prepay = "wx" + randomHex(14);
                return ok(map("order_sn", o.sn, "price", yuan(o.priceCents), "pay", map("appid", "stand-in", "partnerid", "stand-in",
                        "prepayid", prepay, "noncestr", nonce, "timestamp", ts, "package", "Sign=WXPay",
                        "sign", sha256(prepay + nonce + ts).substring(0, 32).toUpperCase())));
            default:
                throw fail("请选择支付方式");
        }
    }

    /** Applies a paid order: diamonds or VIP days, the record, a notice, and the inviter's share. paytype 1 Alipay, 2 WeChat, 4 balance. */
    static void markPaid(Order o, int paytype) {
        User u = users.get(o.userId);
        o.paid = true;
        o.paidAt = now();
        o.paytype = paytype;
        if ("recharge".equals(o.kind)) {
            u.diamonds += o.diamonds;
            sysMsg(u, "充值成功", "你已成功充值" + o.diamonds + "钻石");
        } else {
            u.vipEnd = Math.max(u.vipEnd, now()) + o.vipDays * 24L * 3600 * 1000;
            sysMsg(u, "开通会员成功", "你已开通" + o.name + "，到期时间 " + time(u.vipEnd));
        }
        User parent = u.parentId == null || u.parentId.isEmpty() ? null : user(u.parentId);
        if (parent != null) {
            long share = new BigDecimal(config("y_parent_rate")).multiply(BigDecimal.valueOf(o.priceCents)).setScale(0, RoundingMode.DOWN).longValue();
            if (share > 0) {
                addMoney(parent, share, "邀请收益：" + u.nickname);
                parent.sonMoneyCents += share;
                u.broughtCents += share;
            }
        }
    }

    /** Marks an Alipay / WeChat order paid (a test's own call only). */
    static boolean markPaidByTest(String sn) {
        Order o = orders.get(sn);
        if (o == null || o.paid) return false;
        markPaid(o, "wxapp".equals(o.payType) ? 2 : 1);
        return true;
    }

    /** vip/recharge_logs: page: paid recharge orders. */
    static Reply rechargeLogs(Req r) {
        User me = me(r);
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) if (o.paid && o.userId.equals(me.id) && "recharge".equals(o.kind)) list.add(o);
        list.sort(Comparator.comparingLong((Order o) -> o.paidAt).reversed());
        List<Object> out = new ArrayList<>();
        for (Order o : page(list, r.page(), r.limit())) {
            out.add(map("createtime_attr", time(o.paidAt), "payamount", yuan(o.priceCents), "paytype", o.paytype, "diamond", String.valueOf(o.diamonds)));
        }
        return ok(out);
    }

    /** vip/money_logs: page: money in and out. */
    static Reply moneyLogs(Req r) {
        User me = me(r);
        List<Store.MoneyLog> list = new ArrayList<>();
        for (Store.MoneyLog l : moneyLogs) if (l.userId.equals(me.id)) list.add(l);
        list.sort(Comparator.comparingInt((Store.MoneyLog l) -> l.id).reversed());
        List<Object> out = new ArrayList<>();
        for (Store.MoneyLog l : page(list, r.page(), r.limit())) {
            out.add(map("createtime_attr", time(l.time), "memo", l.memo, "money", (l.cents > 0 ? "+" : "") + yuan(l.cents), "log_id", String.valueOf(l.id)));
        }
        return ok(out);
    }

    /** vip/withdraw_cash: type (alipay, wechat), money. */
    static Reply withdraw(Req r) {
        User me = me(r);
        String type = r.str("type");
        if (!type.equals("alipay") && !type.equals("wechat")) throw fail("请选择提现方式");
        long c = cents(r.str("money"));
        if (c <= 0) throw fail("请输入提现金额");
        if (c < cents(rule("withdraw_min"))) throw fail("最低提现" + rule("withdraw_min") + "元");
        if (c > me.moneyCents) throw fail("余额不足");
        String to = type.equals("alipay") ? "支付宝" : "微信";
        addMoney(me, -c, "提现到" + to);
        sysMsg(me, "提现申请已提交", "你申请提现" + yuan(c) + "元到" + to + "，预计1-3个工作日到账");
        return ok("提现申请已提交", null);
    }

    /** gift/son_desc: the caller's invitees with what each brought, best first. */
    static Reply sonDesc(Req r) {
        User me = me(r);
        List<User> sons = new ArrayList<>();
        for (User u : users.values()) if (!u.closed && me.id.equals(u.parentId)) sons.add(u);
        sons.sort(Comparator.comparingLong((User u) -> u.broughtCents).reversed().thenComparing(u -> u.id));
        List<Object> out = new ArrayList<>();
        int rank = 1;
        for (User u : sons) {
            out.add(map("son_money", yuan(u.broughtCents), "son_num", String.valueOf(Users.sonCount(u)), "avatar", full(u.avatar),
                    "sort", String.valueOf(rank++), "nickname", u.nickname, "user_id", u.id));
        }
        return ok(out);
    }

    /** index/get_invite_image: user_id -> {img_arr, invite_url}. */
    static Reply inviteImage(Req r) {
        User me = me(r);
        User u = r.str("user_id").isEmpty() ? me : mustUser(r.str("user_id"));
        JsonObject inv = data.getAsJsonObject("invite");
        List<String> imgs = new ArrayList<>();
        for (JsonElement e : inv.getAsJsonArray("images")) imgs.add(full(e.getAsString()));
        return ok(map("img_arr", imgs, "invite_url", str(inv, "url") + "?code=" + u.inviteCode));
    }

    /** index/get_invite_word: the invite rules (shown under 邀请规则) with the caller's code, the inviter's share and the withdraw minimum. */
    static Reply inviteWord(Req r) {
        User me = me(r);
        String rate = new BigDecimal(config("y_parent_rate")).movePointRight(2).stripTrailingZeros().toPlainString() + "%";
        return ok(str(data.getAsJsonObject("invite"), "word").replace("{code}", me.inviteCode).replace("{rate}", rate)
                .replace("{min}", rule("withdraw_min")));
    }

    // ---------------------------------------------------------------- calls

    static long callPrice(String type) {
        if (!type.equals("audio") && !type.equals("video")) throw fail("通话类型错误");
        return intConfig(type + "_money");
    }

    /** friend/can_audio_video: type; 10005 when a minute can't be paid. */
    static Reply canCall(Req r) {
        User me = me(r);
        if (me.diamonds < callPrice(r.str("type"))) return Http.code(10005, "余额不足");
        return ok(null);
    }

    /** friend/audio_video_dec: type; charges one minute. */
    static Reply chargeMinute(Req r) {
        User me = me(r);
        long price = callPrice(r.str("type"));
        if (me.diamonds < price) throw fail("余额不足，通话已结束");
        me.diamonds -= price;
        return ok(map("score", String.valueOf(me.diamonds)));
    }

    /** friend/audio_video_times: type, times (minutes); records the finished call. */
    static Reply callTimes(Req r) {
        User me = me(r);
        callPrice(r.str("type"));
        int minutes = r.integer("times", -1);
        if (minutes < 0) throw fail("通话时长错误");
        Store.Call c = new Store.Call();
        c.userId = me.id;
        c.type = r.str("type");
        c.minutes = minutes;
        c.time = now();
        calls.add(c);
        return ok(null);
    }

    /** index/video_money_config: diamonds per minute. */
    static Reply callConfig(Req r) {
        me(r);
        return ok(map("audio_money", config("audio_money"), "video_money", config("video_money")));
    }

    private Money() {
    }
}
