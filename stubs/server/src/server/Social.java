// Stand-in for the app's backend (server replacement): follows, following and fans lists,
// visits, unlocking a chat or a WeChat ID (VIP daily quota, then diamonds, 10005 on a low
// balance), the unlock lists, and the free-message quota towards forever_on members (debutante).
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import server.Http.Reply;
import server.Http.Req;
import server.Store.User;

import static server.Http.fail;
import static server.Http.map;
import static server.Http.ok;
import static server.Store.*;

final class Social {

    /** Chat is open between a and b when either unlocked it, or b is staff / customer service. */
    static boolean chatOpen(User a, User b) {
        return a.id.equals(b.id) || b.foreverOn || b.id.equals(customerServiceId) || a.id.equals(customerServiceId)
                || chatUnlocks.containsKey(a.id + "|" + b.id) || chatUnlocks.containsKey(b.id + "|" + a.id);
    }

    static boolean wxUnlocked(User viewer, User t) {
        return viewer != null && wxUnlocks.containsKey(viewer.id + "|" + t.id);
    }

    /** dynamic/follow_user: friend_id; follows, or unfollows when already following. */
    static Reply follow(Req r) {
        User me = me(r);
        User t = mustUser(r.str("friend_id"));
        if (t.id.equals(me.id)) throw fail("不能关注自己");
        if (me.following.remove(t.id) != null) return ok("已取消关注", null);
        if (blockedEither(me, t)) throw fail("无法关注该用户");
        me.following.put(t.id, now());
        return ok("关注成功", null);
    }

    static Reply userPage(Req r, User me, List<User> list) {
        List<Object> out = new ArrayList<>();
        for (User u : page(list, r.page(), r.limit())) out.add(Users.info(u, me, null, null, false));
        return ok(out);
    }

    /** dynamic/focuson_list: page: whom the caller follows, latest first. */
    static Reply following(Req r) {
        User me = me(r);
        List<String> ids = new ArrayList<>(me.following.keySet());
        java.util.Collections.reverse(ids);
        List<User> list = new ArrayList<>();
        for (String id : ids) if (user(id) != null) list.add(user(id));
        return userPage(r, me, list);
    }

    /** dynamic/fans_list: page: who follows the caller, latest first. */
    static Reply fans(Req r) {
        User me = me(r);
        List<User> list = new ArrayList<>();
        for (User u : users.values()) if (!u.closed && u.following.containsKey(me.id)) list.add(u);
        list.sort(Comparator.comparingLong((User u) -> u.following.get(me.id)).reversed());
        return userPage(r, me, list);
    }

    /** VisitorBean pages of a "from|to" -> time map: callerIsFrom lists the others of pairs the caller is "from" in, else "to" in. */
    static Reply pairs(Req r, Map<String, Long> pairs, boolean callerIsFrom) {
        User me = me(r);
        List<Map.Entry<String, Long>> list = new ArrayList<>();
        for (Map.Entry<String, Long> e : pairs.entrySet()) {
            String[] ft = e.getKey().split("\\|");
            String other = callerIsFrom ? (ft[0].equals(me.id) ? ft[1] : null) : (ft[1].equals(me.id) ? ft[0] : null);
            if (other != null && user(other) != null) list.add(Map.entry(other, e.getValue()));
        }
        list.sort(Comparator.comparingLong((Map.Entry<String, Long> e) -> e.getValue()).reversed());
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Long> e : page(list, r.page(), r.limit())) out.add(Users.visitor(user(e.getKey()), me, e.getValue()));
        return ok(out);
    }

    static Reply visitList(Req r) {
        return pairs(r, visits, true);
    }

    static Reply visitMeList(Req r) {
        return pairs(r, visits, false);
    }

    static Reply myUnlockList(Req r) {
        return pairs(r, chatUnlocks, true);
    }

    static Reply unlockMeList(Req r) {
        return pairs(r, chatUnlocks, false);
    }

    /** 1 open, 2 VIP quota left, 3 VIP quota used (pay diamonds), 4 not VIP (VIP or pay), 5 real-person check first. */
    static int status(User me, boolean open, String kind, int limit) {
        if (open) return 1;
        if (me.female() && !me.auth()) return 5;
        if (!me.vip()) return 4;
        return remaining(me, kind, limit) > 0 ? 2 : 3;
    }

    /** friend/haved_unluck: uid. */
    static Reply chatStatus(Req r) {
        User me = me(r);
        User t = mustUser(r.str("uid"));
        if (blockedEither(me, t)) throw fail("对方已将你拉黑");
        return ok(map("unlock_status", status(me, chatOpen(me, t), "unlock_chat", intConfig("unlock_chat_num"))));
    }

    /** friend/haved_unluck_weixin: uid. */
    static Reply wxStatus(Req r) {
        User me = me(r);
        User t = mustUser(r.str("uid"));
        boolean open = t.id.equals(me.id) || wxUnlocked(me, t);
        return ok(map("unlock_status", status(me, open, "unlock_weixin", intConfig("unlock_weixin_num"))));
    }

    /** Unlocks with a VIP quota when one is left, else for price diamonds; 10005 when the balance is short. */
    static Reply unlock(User me, User t, Map<String, Long> into, String kind, int limit, String price) {
        String key = me.id + "|" + t.id;
        if (into.containsKey(key)) return ok("已解锁", null);
        if (me.female() && !me.auth()) throw fail("请先完成真人认证");
        if (me.vip() && remaining(me, kind, limit) > 0) {
            useToday(me, kind);
        } else {
            long cost = Long.parseLong(price);
            if (me.diamonds < cost) return Http.code(10005, "余额不足");
            me.diamonds -= cost;
        }
        into.put(key, now());
        return ok("解锁成功", null);
    }

    /** friend/unlock_chat_touser: uid. */
    static Reply unlockChat(Req r) {
        User me = me(r);
        User t = mustUser(r.str("uid"));
        if (t.id.equals(me.id)) throw fail("不能和自己聊天");
        if (blockedEither(me, t)) throw fail("对方已将你拉黑");
        if (chatOpen(me, t)) return ok("已解锁", null);
        return unlock(me, t, chatUnlocks, "unlock_chat", intConfig("unlock_chat_num"), config("unlock_chat_money"));
    }

    /** friend/unlock_user_wexin: uid. */
    static Reply unlockWx(Req r) {
        User me = me(r);
        User t = mustUser(r.str("uid"));
        if (t.id.equals(me.id)) throw fail("这是你自己的微信");
        if (t.wxId.isEmpty()) throw fail("对方还没有填写微信号");
        return unlock(me, t, wxUnlocks, "unlock_weixin", intConfig("unlock_weixin_num"), config("unlock_weixin_money"));
    }

    /** Messages a non-VIP may still send today to a forever_on member. */
    static int debutanteLeft(User me, User t) {
        if (me.vip() || !t.foreverOn) return 999;
        return remaining(me, "debutante|" + t.id, ruleInt("debutante_times"));
    }

    /** friend/query_times_debutante: uid -> to_uid (the uid while a free message is left, else "0"). */
    static Reply queryDebutante(Req r) {
        User me = me(r);
        User t = mustUser(r.str("uid"));
        return ok(map("to_uid", debutanteLeft(me, t) > 0 ? t.id : "0"));
    }

    /** friend/increment_times_debutante: uid; counts one sent message. */
    static Reply incrementDebutante(Req r) {
        User me = me(r);
        User t = mustUser(r.str("uid"));
        if (!me.vip() && t.foreverOn) useToday(me, "debutante|" + t.id);
        return ok(map("to_uid", debutanteLeft(me, t) > 0 ? t.id : "0"));
    }

    private Social() {
    }
}
