// Stand-in for the app's backend (server replacement): posts (动态). dynamic_list with its filters
// (hot first, followed, nearby, gender, city, key word, one user's own), add, delete, like,
// detail, comments, likers, and the banners above the feed.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import server.Http.Reply;
import server.Http.Req;
import server.Store.Post;
import server.Store.User;

import static server.Http.fail;
import static server.Http.map;
import static server.Http.ok;
import static server.Store.*;

final class Posts {

    static boolean hot(Post p) {
        return p.likes.size() >= Math.max(1, ruleInt("hot_great_num"));
    }

    /** DynamicInfoBean of p for viewer. */
    static Map<String, Object> view(Post p, User viewer) {
        User a = users.get(p.userId);
        List<Object> imgs = new ArrayList<>();
        for (Store.Media m : p.media) {
            imgs.add(map("is_qualified", "0", "image", full(m.image), "id", m.id, "source_type", m.sourceType));
        }
        return map("id", p.id, "status", "1", "is_hot", hot(p) ? "1" : "-1", "user_id", a.id, "gender", a.gender,
                "is_follow", viewer.following.containsKey(a.id) ? "1" : "0", "content", p.content, "location", p.location,
                "great_num", p.likes.size(), "is_zan", p.likes.containsKey(viewer.id) ? "1" : "0",
                "comments_num", String.valueOf(p.comments.size()), "have_source", p.media.isEmpty() ? "2" : "1",
                "createtime", time(p.created), "img_list", imgs, "createtime_txt", ago(p.created) + "前",
                "alias_name", Users.aliasOf(viewer, a), "age", age(a.birthday), "look_num", String.valueOf(p.looks),
                "nickname", a.nickname, "avatar", full(a.avatar), "is_vip", Users.isVip(a),
                "is_auth", a.auth() ? "1" : "0", "girl_switch", Users.girlSwitch(a));
    }

    /** A post the viewer may see, or an error. */
    static Post visiblePost(String id, User viewer) {
        Post p = posts.get(id);
        User a = p == null ? null : user(p.userId);
        if (p == null || p.deleted || a == null || blockedEither(viewer, a)) throw fail("动态不存在或已删除");
        return p;
    }

    /** PersonDynamicBean thumbnails of t's posts that have media, newest first. */
    static List<Object> thumbs(User t, User viewer) {
        List<Object> out = new ArrayList<>();
        List<Post> list = new ArrayList<>(posts.values());
        list.sort(Comparator.comparingLong((Post p) -> p.created).reversed());
        for (Post p : list) {
            if (p.deleted || !p.userId.equals(t.id) || p.media.isEmpty() || out.size() >= 8) continue;
            Store.Media m = p.media.get(0);
            out.add(map("image", full(m.image), "source_type", m.sourceType, "dynamic_id", Integer.parseInt(p.id), "id", Integer.parseInt(m.id)));
        }
        return out;
    }

    /** dynamic/dynamic_list: page, limit, my_follow, my_city (+lng, lat), gender, city_name, key_word, to_id. */
    static Reply list(Req r) {
        User me = me(r);
        List<Post> list = new ArrayList<>();
        for (Post p : posts.values()) {
            User a = user(p.userId);
            if (!p.deleted && a != null && !blockedEither(me, a)) list.add(p);
        }
        String toId = r.str("to_id"), city = r.str("city_name"), word = r.str("key_word");
        int gender = r.integer("gender", 0);
        if (!toId.isEmpty()) list.removeIf(p -> !p.userId.equals(toId));
        if ("1".equals(r.str("my_follow"))) list.removeIf(p -> !me.following.containsKey(p.userId));
        if (gender == 1 || gender == 2) list.removeIf(p -> !String.valueOf(gender).equals(users.get(p.userId).gender));
        if (!city.isEmpty()) {
            list.removeIf(p -> !(p.location.contains(city) || users.get(p.userId).pointCity.contains(city)));
        }
        if (!word.isEmpty()) list.removeIf(p -> !(p.content.contains(word) || users.get(p.userId).nickname.contains(word)));
        list.sort(Comparator.comparingLong((Post p) -> p.created).reversed());
        if ("1".equals(r.str("my_city"))) {
            Double lat = r.dbl("lat") != null ? r.dbl("lat") : parse(me.lat);
            Double lng = r.dbl("lng") != null ? r.dbl("lng") : parse(me.lng);
            if (lat != null && lng != null) {
                list.sort(Comparator.comparingDouble(p -> p.lat == null || p.lng == null
                        ? Double.MAX_VALUE : distance(lat, lng, p.lat, p.lng)));
            }
        } else if (toId.isEmpty() && !"1".equals(r.str("my_follow"))) {
            list.sort(Comparator.comparing((Post p) -> !hot(p)));
        }
        int limit = r.limit(), pageNo = r.page();
        List<Object> out = new ArrayList<>();
        for (Post p : page(list, pageNo, limit)) out.add(view(p, me));
        return ok(map("limit", String.valueOf(limit), "current_page", String.valueOf(pageNo), "num", String.valueOf(list.size()),
                "page_num", String.valueOf((list.size() + limit - 1) / limit), "list", out));
    }

    /** dynamic/add_dynamic: content, location, img ("u1,u2"), source_type (1 images, 2 video), lng, lat. */
    static Reply add(Req r) {
        User me = me(r);
        if (!(me.vip() || (me.female() && me.auth()))) throw fail("开通VIP或完成真人认证后才能发布动态");
        String content = r.str("content"), source = r.str("source_type");
        List<String> files = new ArrayList<>();
        for (String s : r.str("img").split(",")) if (!s.trim().isEmpty()) files.add(local(s));
        if (content.isEmpty() && files.isEmpty()) throw fail("请输入内容或选择图片");
        if (content.length() > 500) throw fail("内容不能超过500字");
        if (!files.isEmpty() && !source.equals("1") && !source.equals("2")) throw fail("资源类型错误");
        if ("1".equals(source) && files.size() > 9) throw fail("最多9张图片");
        if ("2".equals(source) && files.size() > 1) throw fail("只能发布1个视频");
        for (String f : files) if (upload(f) == null) throw fail("文件未上传");
        Post p = new Post();
        p.id = String.valueOf(nextPost++);
        p.userId = me.id;
        p.content = content;
        p.location = r.str("location");
        p.sourceType = source;
        p.lat = r.dbl("lat");
        p.lng = r.dbl("lng");
        p.created = now();
        for (String f : files) {
            Store.Media m = new Store.Media();
            m.id = String.valueOf(nextMedia++);
            m.image = f;
            m.sourceType = source;
            p.media.add(m);
        }
        posts.put(p.id, p);
        return ok("发布成功", null);
    }

    /** dynamic/delete_dynamic: dynamic_id (own posts only). */
    static Reply delete(Req r) {
        User me = me(r);
        Post p = visiblePost(r.str("dynamic_id"), me);
        if (!p.userId.equals(me.id)) throw fail("只能删除自己的动态");
        p.deleted = true;
        return ok("删除成功", null);
    }

    /** dynamic/great_dynamic: dynamic_id; likes, or takes the like back. */
    static Reply like(Req r) {
        User me = me(r);
        Post p = visiblePost(r.str("dynamic_id"), me);
        if (p.likes.remove(me.id) != null) return ok("已取消点赞", null);
        p.likes.put(me.id, now());
        return ok("点赞成功", null);
    }

    /** dynamic/dynamic_info: dynamic_id; counts a view. */
    static Reply info(Req r) {
        User me = me(r);
        Post p = visiblePost(r.str("dynamic_id"), me);
        if (!p.userId.equals(me.id)) p.looks++;
        return ok(view(p, me));
    }

    /** dynamic/dynamic_comments_list: dynamic_id, page. */
    static Reply comments(Req r) {
        User me = me(r);
        Post p = visiblePost(r.str("dynamic_id"), me);
        List<Store.Comment> all = new ArrayList<>(p.comments);
        all.removeIf(c -> user(c.userId) == null || blockedEither(me, users.get(c.userId)));
        all.sort(Comparator.comparingLong((Store.Comment c) -> c.created).reversed());
        int limit = r.limit(), pageNo = r.page();
        List<Object> out = new ArrayList<>();
        for (Store.Comment c : page(all, pageNo, limit)) {
            User a = users.get(c.userId);
            boolean blur = !me.vip() && !a.id.equals(me.id);
            out.add(map("cmt_blurred_vision", blur ? config("cmt_blurred_vision") : "0", "avatar", full(a.avatar),
                    "nickname", a.nickname, "gender", a.gender, "alias_name", Users.aliasOf(me, a), "is_vip", Users.isVip(a),
                    "girl_switch", Users.girlSwitch(a), "time_date", ago(c.created) + "前", "cmt_num", p.comments.size(),
                    "comments_id", c.id, "createtime", time(c.created), "comments", c.text, "user_id", a.id));
        }
        return ok(map("limit", String.valueOf(limit), "current_page", String.valueOf(pageNo), "num", String.valueOf(all.size()),
                "page_num", String.valueOf((all.size() + limit - 1) / limit), "list", out));
    }

    /** dynamic/cmt_dynamic: dynamic_id, comments (VIP only, as the app shows). */
    static Reply comment(Req r) {
        User me = me(r);
        Post p = visiblePost(r.str("dynamic_id"), me);
        if (!me.vip()) throw fail("该功能仅对vip会员开放");
        String text = r.str("comments");
        if (text.isEmpty()) throw fail("请输入评论内容");
        if (text.length() > 200) throw fail("评论不能超过200字");
        Store.Comment c = new Store.Comment();
        c.id = nextComment++;
        c.userId = me.id;
        c.text = text;
        c.created = now();
        p.comments.add(c);
        return ok("评论成功", null);
    }

    /** dynamic/dynamic_great_list: dynamic_id, page: who liked it, latest first. */
    static Reply likers(Req r) {
        User me = me(r);
        Post p = visiblePost(r.str("dynamic_id"), me);
        List<User> list = new ArrayList<>();
        List<String> ids = new ArrayList<>(p.likes.keySet());
        java.util.Collections.reverse(ids);
        for (String id : ids) if (user(id) != null) list.add(user(id));
        List<Object> out = new ArrayList<>();
        for (User u : page(list, r.page(), r.limit())) out.add(Users.info(u, me, null, null, false));
        return ok(out);
    }

    /** index/banner_list: the banners of data.json. */
    static Reply banners(Req r) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : Store.list("banners")) {
            JsonObject b = e.getAsJsonObject();
            out.add(map("banner_id", b.get("banner_id").getAsInt(), "title", str(b, "title"),
                    "image", full(str(b, "image")), "content", str(b, "content")));
        }
        return ok(out);
    }

    private Posts() {
    }
}
