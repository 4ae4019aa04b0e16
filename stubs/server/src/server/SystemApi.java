// Stand-in for the app's backend (server replacement): system calls and the IM relay. Global
// config, customer service, system messages (sys_list, read_sys_notice), the article pages
// (/index/article_info?id=N on api.example and portal.example), and the relay that stores and
// hands out chat messages for the io.rong stand-in (im/send, im/pull, im/user_info; the token
// there is the user's ry_token).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import server.Http.Raw;
import server.Http.Reply;
import server.Http.Req;
import server.Store.User;

import static server.Http.fail;
import static server.Http.map;
import static server.Http.ok;
import static server.Store.*;

final class SystemApi {

    /** index/get_global_config (works signed out too). */
    static Reply globalConfig(Req r) {
        meOrNull(r);
        Map<String, Object> m = new java.util.LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("config").entrySet()) m.put(e.getKey(), e.getValue());
        m.put("set_customer_service", customerServiceId);
        return ok(m);
    }

    /** index/get_customer_service: the service WeChat ID. */
    static Reply customerService(Req r) {
        me(r);
        return ok(str(data.getAsJsonObject("customer_service"), "wechat"));
    }

    /** user/sys_list: page: the caller's notices, latest first; the ones shown become read. */
    static Reply sysList(Req r) {
        User me = me(r);
        List<Store.SysMsg> list = new ArrayList<>();
        for (Store.SysMsg m : sysMsgs) if (m.userId.equals(me.id)) list.add(m);
        list.sort(Comparator.comparingInt((Store.SysMsg m) -> m.id).reversed());
        List<Object> out = new ArrayList<>();
        for (Store.SysMsg m : page(list, r.page(), r.limit())) {
            out.add(map("content", m.content, "createtime", String.valueOf(m.time / 1000), "createtime_attr", time(m.time),
                    "id", m.id, "msg_status", m.read ? "2" : "1", "title", m.title, "user_id", Integer.parseInt(me.id)));
            m.read = true;
        }
        return ok(out);
    }

    /** index/read_sys_notice: {num: unread notices}. */
    static Reply unreadNotices(Req r) {
        User me = me(r);
        long n = sysMsgs.stream().filter(m -> m.userId.equals(me.id) && !m.read).count();
        return ok(map("num", String.valueOf(n)));
    }

    /** /index/article_info?id=N: agreement, privacy and other pages of data.json. */
    static Raw article(Req r) {
        JsonObject a = data.getAsJsonObject("articles").getAsJsonObject(r.str("id"));
        if (a == null) return Http.html(404, "<html><body><h1>文章不存在</h1></body></html>");
        String title = esc(str(a, "title"));
        return Http.html(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width,initial-scale=1\"><title>" + title + "</title></head><body><h2>" + title + "</h2>"
                + str(a, "content") + "</body></html>");
    }

    /** /index/invite?code=X: the page an invite link opens (the link of get_invite_image). */
    static Raw invitePage(Req r) {
        String code = esc(r.str("code"));
        User inviter = null;
        for (User u : users.values()) if (!u.closed && u.inviteCode.equalsIgnoreCase(code)) inviter = u;
        if (inviter == null) return Http.html(404, "<html><body><h1>邀请码不存在</h1></body></html>");
        return Http.html(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>邀请</title></head><body><h2>"
                + esc(inviter.nickname) + " 邀请你加入</h2><p>注册时填写邀请码：<b>" + code + "</b></p></body></html>");
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---------------------------------------------------------------- IM relay

    static User imUser(Req r) {
        User u = signedIn(r, ryTokens);
        if (u == null) throw new Http.ApiError(10001, "IM token无效");
        return u;
    }

    static Map<String, Object> imView(Store.ImMsg m) {
        return map("message_id", m.id, "sender_id", m.sender, "target_id", m.target, "object_name", m.objectName,
                "content", m.content, "sent_time", m.time);
    }

    /** im/send: token (ry_token), target_id, object_name, content (Base64). */
    static Reply imSend(Req r) {
        User me = imUser(r);
        User t = user(r.str("target_id"));
        if (t == null) throw fail("用户不存在");
        if (t.blocked.contains(me.id)) throw fail("对方已将你拉黑");
        String name = r.str("object_name"), content = r.str("content");
        if (name.isEmpty()) throw fail("消息类型缺失");
        try {
            java.util.Base64.getDecoder().decode(content);
        } catch (IllegalArgumentException e) {
            throw fail("消息内容格式错误");
        }
        Store.ImMsg m = new Store.ImMsg();
        m.id = nextIm++;
        m.sender = me.id;
        m.target = t.id;
        m.objectName = name;
        m.content = content;
        m.time = now();
        imMsgs.add(m);
        return ok(map("message_id", m.id, "sender_id", m.sender, "sent_time", m.time));
    }

    /** im/pull: token, since -> every message the user sent or got with message_id > since. */
    static Reply imPull(Req r) {
        User me = imUser(r);
        long since;
        try {
            since = Long.parseLong(r.str("since").isEmpty() ? "0" : r.str("since"));
        } catch (NumberFormatException e) {
            throw fail("since错误");
        }
        List<Object> out = new ArrayList<>();
        for (Store.ImMsg m : imMsgs) {
            if (m.id > since && (m.sender.equals(me.id) || m.target.equals(me.id))) out.add(imView(m));
        }
        return ok(out);
    }

    /** im/user_info: token, user_id (the token's own user when absent) -> {user_id, name, portrait}. */
    static Reply imUserInfo(Req r) {
        User me = imUser(r);
        User t = r.str("user_id").isEmpty() ? me : users.get(r.str("user_id"));
        if (t == null) throw fail("用户不存在");
        return ok(map("user_id", t.id, "name", t.nickname, "portrait", full(t.avatar)));
    }

    private SystemApi() {
    }
}
