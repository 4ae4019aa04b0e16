// Stand-in for the app's backend (server replacement): user views (UserInfoBean, VisitorBean,
// RandomUserBean, RongUserInfoBean) and the user lists: user_list with its filters, random_user,
// top_user, rand_user, rand_vip_user, simple_user, write_random, friend/user_info, user/user_info,
// user_base.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import server.Http.Reply;
import server.Http.Req;
import server.Store.User;

import static server.Http.fail;
import static server.Http.map;
import static server.Http.ok;
import static server.Store.*;

final class Users {

    // ---------------------------------------------------------------- views

    static boolean online(User u) {
        return now() - u.lastActive < ruleInt("online_minutes") * 60000L;
    }

    static String onLine(User u) {
        return online(u) ? "在线" : ago(u.lastActive) + "前在线";
    }

    static String isVip(User u) {
        return u.vip() ? "one" : "0";
    }

    /** 女神: a woman who has passed the real-person check. */
    static String girlSwitch(User u) {
        return u.female() && u.auth() ? "1" : "0";
    }

    static String isPartner(User u) {
        int need = ruleInt("partner_invites");
        return need > 0 && sonCount(u) >= need ? "1" : "0";
    }

    static long sonCount(User u) {
        return users.values().stream().filter(s -> !s.closed && u.id.equals(s.parentId)).count();
    }

    static String aliasOf(User viewer, User t) {
        return viewer == null ? "" : viewer.alias.getOrDefault(t.id, "");
    }

    /** Tags of a group ("characters", ...) named by a comma list of ids. */
    static List<JsonObject> tags(String group, String ids) {
        List<JsonObject> out = new ArrayList<>();
        Set<String> want = new HashSet<>(List.of(ids.split(",")));
        for (JsonElement e : data.getAsJsonObject("tags").getAsJsonArray(group)) {
            if (want.contains(str(e.getAsJsonObject(), "id"))) out.add(e.getAsJsonObject());
        }
        return out;
    }

    static String tagText(String group, String ids) {
        return tags(group, ids).stream().map(t -> str(t, "code")).collect(Collectors.joining(","));
    }

    static Double distanceTo(User t, Double lat, Double lng) {
        Double tl = parse(t.lat), tg = parse(t.lng);
        if (lat == null || lng == null || tl == null || tg == null) return null;
        return distance(lat, lng, tl, tg);
    }

    static String distanceText(Double meters) {
        if (meters == null) return "未知距离";
        return meters < 1000 ? Math.round(meters) + "m" : String.format("%.1fkm", meters / 1000);
    }

    /** Shared tags between viewer and t, as a percentage from 50 to 100. */
    static String similarRate(User viewer, User t) {
        if (viewer == null) return "50";
        Set<String> a = tagSet(viewer), b = tagSet(t);
        Set<String> union = new HashSet<>(a);
        union.addAll(b);
        a.retainAll(b);
        return String.valueOf(union.isEmpty() ? 50 : 50 + 50 * a.size() / union.size());
    }

    private static Set<String> tagSet(User u) {
        Set<String> s = new HashSet<>();
        for (String[] g : new String[][]{{"c", u.characters}, {"r", u.relation}, {"o", u.occupation}, {"l", u.label}}) {
            for (String id : g[1].split(",")) if (!id.isEmpty()) s.add(g[0] + id);
        }
        return s;
    }

    static int firstRecharge(User u) {
        boolean paid = orders.values().stream().anyMatch(o -> o.paid && o.userId.equals(u.id) && "recharge".equals(o.kind));
        return paid ? 0 : 1;
    }

    /** UserInfoBean of t as seen by viewer; lat/lng the viewer's position for the distance. */
    static Map<String, Object> info(User t, User viewer, Double lat, Double lng, boolean detail) {
        boolean self = viewer != null && viewer.id.equals(t.id);
        if (viewer != null && lat == null) {
            lat = parse(viewer.lat);
            lng = parse(viewer.lng);
        }
        Double meters = distanceTo(t, lat, lng);
        Map<String, Object> m = map(
                "user_id", t.id, "nickname", t.nickname, "age", age(t.birthday), "gender", t.gender,
                "birthday", t.birthday, "avatar", full(t.avatar), "bio", t.bio, "height", t.height, "weight", t.weight,
                "master_city", t.masterCity, "point_city", t.pointCity, "play_city", t.playCity,
                "characters", t.characters, "relation", t.relation, "occupation", t.occupation, "label", t.label,
                "characters_arr", tagText("characters", t.characters), "relation_arr", tagText("relation", t.relation),
                "occupation_arr", tagText("occupation", t.occupation), "label_arr", tagText("label", t.label),
                "characters_array", tags("characters", t.characters), "relation_array", tags("relation", t.relation),
                "occupation_array", tags("occupation", t.occupation), "label_array", tags("label", t.label),
                "have_follow", viewer != null && viewer.following.containsKey(t.id) ? "1" : "0",
                "is_auth", t.auth() ? "1" : "0",
                "distance_str", "1".equals(t.distanceHide) && !self ? "距离保密" : distanceText(meters),
                "distance", meters == null || ("1".equals(t.distanceHide) && !self) ? 0L : Math.round(meters),
                "on_line", onLine(t), "is_vip", isVip(t),
                "video_count", String.valueOf(Media.count(t, "2")), "image_count", String.valueOf(Media.count(t, "1")),
                "nearby_hide", t.nearbyHide, "distance_hide", t.distanceHide, "girl_switch", girlSwitch(t),
                "need_edit", t.needEdit,
                "unlock_weixin_status", self || Social.wxUnlocked(viewer, t) ? "1" : "0",
                "alias_name", aliasOf(viewer, t),
                "vip_end_time_attr", t.vip() ? time(t.vipEnd) : "",
                "is_partner", isPartner(t), "forever_on", t.foreverOn ? "1" : "0",
                "similar_rate", self ? "100" : similarRate(viewer, t));
        // Sent to every viewer: the app masks it until unlock_weixin_status is "1", and after an
        // unlock it shows the wx_id of the page it already loaded.
        m.put("wx_id", t.wxId);
        if (self) {
            m.put("ry_token", t.ryToken);
            m.put("mobile", t.mobile);
            m.put("lat", t.lat);
            m.put("lng", t.lng);
            m.put("true_name", t.trueName);
            m.put("true_code", t.trueCode);
            m.put("wechat_name", t.wechatName);
            m.put("wechat", t.wechat);
            m.put("alipay_name", t.alipayName);
            m.put("alipay", t.alipay);
            m.put("invite_code", t.inviteCode);
            m.put("first_recharge", firstRecharge(t));
            m.put("unlock_chatup", chatupLeft(t));
        }
        if (detail) {
            List<String> avatars = new ArrayList<>();
            if (!t.avatar.isEmpty()) avatars.add(full(t.avatar));
            for (Store.Photo p : Media.photosOf(t)) {
                if ("1".equals(p.fileType) && p.type == 1 && avatars.size() < 6) avatars.add(full(p.image));
            }
            m.put("avatar_arr", avatars);
            m.put("dynamic_arr", Posts.thumbs(t, viewer));
            List<Object> photoArray = new ArrayList<>();
            for (Store.Photo p : Media.photosOf(t)) photoArray.add(Media.view(p, viewer));
            m.put("photo_array", photoArray);
        }
        return m;
    }

    static Map<String, Object> visitor(User t, User viewer, long when) {
        return map("user_id", t.id, "nickname", t.nickname, "is_vip", isVip(t), "girl_switch", girlSwitch(t),
                "alias_name", aliasOf(viewer, t), "avatar", full(t.avatar), "gender", t.gender,
                "createtime_attr", ago(when), "is_auth", t.auth() ? "1" : "0", "forever_on", t.foreverOn ? "1" : "0");
    }

    static Map<String, Object> randomUser(User t, User viewer, String greet) {
        return map("avatar", full(t.avatar), "gender", t.gender, "age", age(t.birthday), "weight", t.weight,
                "height", t.height, "occupation_arr", tagText("occupation", t.occupation), "nickname", t.nickname,
                "alias_name", aliasOf(viewer, t), "user_id", t.id, "girl_switch", girlSwitch(t), "greet_word", greet,
                "is_vip", isVip(t), "is_auth", t.auth() ? "1" : "0");
    }

    // ---------------------------------------------------------------- lists

    /** Users the viewer may be shown: complete, not closed, not blocked, the other gender. */
    static List<User> visible(User viewer) {
        List<User> out = new ArrayList<>();
        for (User u : users.values()) {
            if (u.closed || u.needEdit == 0 || u.id.equals(viewer.id) || blockedEither(viewer, u)) continue;
            if (!viewer.gender.isEmpty() && viewer.gender.equals(u.gender)) continue;
            out.add(u);
        }
        return out;
    }

    /** friend/user_list: page, lng, lat, city_name, age_between, on_line, have_auth, nearby, key_word, girl_switch, is_vip, brand_new. */
    static Reply userList(Req r) {
        User me = me(r);
        Double lat = r.dbl("lat"), lng = r.dbl("lng");
        if (lat == null) {
            lat = parse(me.lat);
            lng = parse(me.lng);
        }
        final Double fLat = lat, fLng = lng;
        List<User> list = visible(me);
        String city = r.str("city_name"), word = r.str("key_word");
        if (!city.isEmpty()) list.removeIf(u -> !(u.pointCity.contains(city) || u.masterCity.contains(city)));
        String[] ages = r.str("age_between").split(",");
        if (ages.length == 2) {
            try {
                int lo = Integer.parseInt(ages[0].trim()), hi = Integer.parseInt(ages[1].trim());
                list.removeIf(u -> {
                    String a = age(u.birthday);
                    return a.isEmpty() || Integer.parseInt(a) < lo || Integer.parseInt(a) > hi;
                });
            } catch (NumberFormatException ignored) {
                // no age filter
            }
        }
        if (r.integer("on_line", 0) == 1) list.removeIf(u -> !online(u));
        if (r.integer("have_auth", 0) == 1) list.removeIf(u -> !u.auth());
        if (r.integer("girl_switch", 0) == 1) list.removeIf(u -> !"1".equals(girlSwitch(u)));
        if (r.integer("is_vip", 0) == 1) list.removeIf(u -> !u.vip());
        if (!word.isEmpty()) list.removeIf(u -> !(u.nickname.contains(word) || u.id.equals(word)));
        if (r.integer("brand_new", 0) == 1) {
            list.removeIf(u -> now() - u.created > 7L * 24 * 3600 * 1000);
            list.sort(Comparator.comparingLong((User u) -> u.created).reversed());
        } else if (r.integer("nearby", 0) == 1) {
            list.removeIf(u -> "1".equals(u.nearbyHide) || distanceTo(u, fLat, fLng) == null);
            list.sort(Comparator.comparingDouble(u -> distanceTo(u, fLat, fLng)));
        } else {
            list.sort(Comparator.comparingLong((User u) -> u.lastActive).reversed());
        }
        List<Object> out = new ArrayList<>();
        for (User u : page(list, r.page(), r.limit())) out.add(info(u, me, fLat, fLng, false));
        return ok(out);
    }

    /** user/random_user: a random batch of the other gender, each with a greeting. */
    static Reply randomUser(Req r) {
        User me = me(r);
        List<User> list = visible(me);
        Collections.shuffle(list, RANDOM);
        List<Object> out = new ArrayList<>();
        var words = list("greet_words");
        for (User u : list.subList(0, Math.min(list.size(), ruleInt("random_user_count")))) {
            out.add(randomUser(u, me, words.get(RANDOM.nextInt(words.size())).getAsString()));
        }
        return ok(out);
    }

    /** user/top_user: type 0 popularity (fans + likes), 1 charm (gifts received), 2 spending (gifts sent). */
    static Reply topUser(Req r) {
        User me = me(r);
        int type = r.integer("type", 0);
        List<User> list = visible(me);
        Map<User, Long> score = new java.util.HashMap<>();
        for (User u : list) {
            long s;
            if (type == 1) s = gifts.stream().filter(g -> g.to.equals(u.id)).mapToLong(g -> g.cost).sum();
            else if (type == 2) s = gifts.stream().filter(g -> g.from.equals(u.id)).mapToLong(g -> g.cost).sum();
            else s = users.values().stream().filter(f -> !f.closed && f.following.containsKey(u.id)).count()
                        + posts.values().stream().filter(p -> !p.deleted && p.userId.equals(u.id)).mapToLong(p -> p.likes.size()).sum();
            score.put(u, s);
        }
        list.sort(Comparator.comparingLong((User u) -> score.get(u)).reversed().thenComparing(u -> -u.lastActive));
        List<Object> out = new ArrayList<>();
        for (User u : list.subList(0, Math.min(5, list.size()))) out.add(randomUser(u, me, ""));
        return ok(out);
    }

    /** pub/rand_user: broadcast lines from the latest paid VIP orders. */
    static Reply randUser(Req r) {
        me(r);
        List<String> out = new ArrayList<>();
        List<Store.Order> paid = orders.values().stream().filter(o -> o.paid && "vip".equals(o.kind))
                .sorted(Comparator.comparingLong((Store.Order o) -> o.paidAt).reversed()).limit(20).collect(Collectors.toList());
        for (Store.Order o : paid) {
            User u = users.get(o.userId);
            if (u != null) out.add(mask(u.nickname) + " " + ago(o.paidAt) + "前开通了" + o.name);
        }
        return ok(out);
    }

    /** pub/rand_vip_user: lines naming current VIP users. */
    static Reply randVipUser(Req r) {
        me(r);
        List<String> out = new ArrayList<>();
        for (User u : users.values()) if (!u.closed && u.vip()) out.add(mask(u.nickname) + " 是尊贵的VIP会员");
        Collections.shuffle(out, RANDOM);
        return ok(out.subList(0, Math.min(20, out.size())));
    }

    static String mask(String name) {
        if (name.length() <= 1) return name + "*";
        return name.charAt(0) + "**" + name.charAt(name.length() - 1);
    }

    /** pub/simple_user: user_id -> RongUserInfoBean. */
    static Reply simpleUser(Req r) {
        User me = me(r);
        User t = mustUser(r.str("user_id"));
        return ok(map("avatar", full(t.avatar), "nickname", t.nickname, "gender", t.gender, "alias_name", aliasOf(me, t),
                "forever_on", t.foreverOn ? "1" : "0", "girl_switch", girlSwitch(t), "is_vip", isVip(t),
                "bg_home", t.avatar.isEmpty() ? "" : full(t.avatar)));
    }

    /** Greeting quota per day: VIP, women and others each have their own limit in the config. */
    static int chatupLimit(User u) {
        return intConfig(u.vip() ? "unlock_chatup_vip" : u.female() ? "unlock_chatup_girl" : "unlock_chatup_pub");
    }

    static int chatupLeft(User u) {
        return remaining(u, "chatup", chatupLimit(u));
    }

    /** user/write_random: user_ids "a,b,c" greeted at once; each greeting opens the chat with that user. */
    static Reply writeRandom(Req r) {
        User me = me(r);
        List<User> targets = new ArrayList<>();
        for (String id : r.str("user_ids").split(",")) {
            User t = user(id.trim());
            if (t != null && !t.id.equals(me.id) && !blockedEither(me, t)) targets.add(t);
        }
        if (targets.isEmpty()) throw fail("暂无可搭讪的人");
        if (chatupLeft(me) <= 0) throw fail("今日一键搭讪次数已用完");
        useToday(me, "chatup");
        for (User t : targets) chatUnlocks.putIfAbsent(me.id + "|" + t.id, now());
        return ok("搭讪成功", map("unlock_chatup", chatupLeft(me)));
    }

    /** friend/user_info: uid, lng, lat: someone's page (records the visit). */
    static Reply friendInfo(Req r) {
        User me = me(r);
        String uid = r.str("uid");
        if (uid.isEmpty()) uid = me.id;
        User t = mustUser(uid);
        if (t.blocked.contains(me.id)) throw fail("对方已将你拉黑");
        if (!t.id.equals(me.id)) visits.put(me.id + "|" + t.id, now());
        return ok(info(t, me, r.dbl("lat"), r.dbl("lng"), true));
    }

    /** user/user_info: the caller's own data. */
    static Reply myInfo(Req r) {
        User me = me(r);
        Map<String, Object> m = info(me, me, null, null, true);
        m.put("token", r.authToken);
        return ok(m);
    }

    /** user/user_base: counts for the Mine tab. */
    static Reply userBase(Req r) {
        User me = me(r);
        long fans = users.values().stream().filter(u -> !u.closed && u.following.containsKey(me.id)).count();
        long follow = me.following.keySet().stream().filter(id -> user(id) != null).count();
        List<Store.Post> mine = posts.values().stream().filter(p -> !p.deleted && p.userId.equals(me.id)).collect(Collectors.toList());
        // Counted as visit_me_list lists them: visitors whose account is still open.
        long visitors = visits.keySet().stream()
                .filter(k -> k.endsWith("|" + me.id) && user(k.substring(0, k.indexOf('|'))) != null).count();
        return ok(map("user_id", me.id, "follow_num", String.valueOf(follow), "fans_num", String.valueOf(fans),
                "dynamic_num", String.valueOf(mine.size()),
                "great_num", String.valueOf(mine.stream().mapToInt(p -> p.likes.size()).sum()),
                "comment_num", String.valueOf(mine.stream().mapToInt(p -> p.comments.size()).sum()),
                "visit_num", String.valueOf(visitors)));
    }

    private Users() {
    }
}
