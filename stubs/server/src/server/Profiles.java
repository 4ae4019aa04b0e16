// Stand-in for the app's backend (server replacement): profiles. index/profile edits field by
// field (sign-up wizard, profile page, tags, position, privacy switches, real-name fields, the
// real-person video), tags (get_select), the real-person check (check_user_img, auth_status),
// alias, block and blocked list, report types and reports.
package server;

import com.google.gson.JsonElement;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import server.Http.Reply;
import server.Http.Req;
import server.Store.User;

import static server.Http.fail;
import static server.Http.map;
import static server.Http.ok;
import static server.Store.*;

final class Profiles {

    /** index/profile: any of the fields below; all are checked before any is stored. */
    static Reply profile(Req r) {
        User me = me(r);
        List<Runnable> apply = new ArrayList<>();
        if (r.params.containsKey("nickname")) {
            String v = r.str("nickname");
            if (v.isEmpty() || v.length() > 16) throw fail("昵称为1-16个字");
            apply.add(() -> me.nickname = v);
        }
        if (r.params.containsKey("gender")) {
            String v = r.str("gender");
            if (!v.equals("1") && !v.equals("2")) throw fail("请选择性别");
            if (!me.gender.isEmpty() && !me.gender.equals(v) && me.needEdit == 1) throw fail("性别设置后不可修改");
            apply.add(() -> me.gender = v);
        }
        if (r.params.containsKey("birthday")) {
            String v = r.str("birthday");
            try {
                if (LocalDate.parse(v).plusYears(18).isAfter(LocalDate.now())) throw fail("未满18岁不能注册");
            } catch (java.time.format.DateTimeParseException e) {
                throw fail("请选择生日");
            }
            apply.add(() -> me.birthday = v);
        }
        for (String key : new String[]{"height", "weight"}) {
            if (!r.params.containsKey(key)) continue;
            String v = r.str(key);
            if (!v.isEmpty() && !v.matches("\\d{2,3}")) throw fail("身高体重格式不正确");
            apply.add(() -> {
                if (key.equals("height")) me.height = v;
                else me.weight = v;
            });
        }
        if (r.params.containsKey("avatar")) {
            String v = local(r.str("avatar"));
            if (!v.isEmpty() && upload(v) == null) throw fail("头像未上传");
            apply.add(() -> me.avatar = v);
        }
        if (r.params.containsKey("wx_id")) {
            String v = r.str("wx_id");
            if (!v.isEmpty() && !v.matches("^[a-zA-Z][-_a-zA-Z0-9]{5,19}$")) throw fail("微信号格式不正确");
            apply.add(() -> me.wxId = v);
        }
        tagField(r, "characters", 3, apply, v -> me.characters = v);
        tagField(r, "relation", 1, apply, v -> me.relation = v);
        tagField(r, "occupation", 1, apply, v -> me.occupation = v);
        tagField(r, "label", 5, apply, v -> me.label = v);
        if (r.params.containsKey("bio")) {
            String v = r.str("bio");
            if (v.length() > 200) throw fail("个人介绍不能超过200字");
            apply.add(() -> me.bio = v);
        }
        if (r.params.containsKey("master_city")) {
            String v = r.str("master_city");
            apply.add(() -> me.masterCity = v);
        }
        if (r.params.containsKey("play_city")) {
            String v = r.str("play_city");
            apply.add(() -> me.playCity = v);
        }
        if (r.params.containsKey("point_city")) {
            String city = r.str("point_city"), province = r.str("point_province");
            apply.add(() -> {
                me.pointCity = city;
                me.pointProvince = province;
            });
        }
        if (r.params.containsKey("lat") || r.params.containsKey("lng")) {
            Double lat = r.dbl("lat"), lng = r.dbl("lng");
            if (lat == null || lng == null || Math.abs(lat) > 90 || Math.abs(lng) > 180) throw fail("位置信息不正确");
            apply.add(() -> {
                me.lat = String.valueOf(lat);
                me.lng = String.valueOf(lng);
            });
        }
        for (String key : new String[]{"distance_hide", "nearby_hide"}) {
            if (!r.params.containsKey(key)) continue;
            String v = r.str(key);
            if (!v.equals("0") && !v.equals("1")) throw fail("参数错误");
            apply.add(() -> {
                if (key.equals("distance_hide")) me.distanceHide = v;
                else me.nearbyHide = v;
            });
        }
        if (r.params.containsKey("true_name") || r.params.containsKey("true_code")) {
            String name = r.str("true_name"), code = r.str("true_code").toUpperCase();
            if (!me.trueCode.isEmpty()) throw fail("已实名认证，不可修改");
            if (!name.matches("[\\u4e00-\\u9fa5·]{2,20}")) throw fail("请填写真实姓名");
            if (!idCardValid(code)) throw fail("身份证号码不正确");
            apply.add(() -> {
                me.trueName = name;
                me.trueCode = code;
            });
        }
        if (r.params.containsKey("auth_video")) {
            String v = local(r.str("auth_video"));
            if (me.authStatus != 2 && me.authStatus != 4) throw fail("请先通过头像认证");
            Http.Part video = upload(v);
            if (video == null) throw fail("视频未上传");
            apply.add(() -> submitVideo(me, v, video));
        }
        if (r.params.containsKey("need_edit")) {
            // The sign-up wizard's last step: the profile counts as complete once it has a nickname and gender.
            boolean named = r.params.containsKey("nickname") || !me.nickname.isEmpty();
            boolean gendered = r.params.containsKey("gender") || !me.gender.isEmpty();
            if (!named || !gendered) throw fail("请填写昵称和性别");
            apply.add(() -> me.needEdit = 1);
        }
        for (Runnable a : apply) a.run();
        return ok("修改成功", null);
    }

    interface Setter {
        void set(String v);
    }

    /** A comma list of tag ids of one group, at most max of them. */
    static void tagField(Req r, String group, int max, List<Runnable> apply, Setter setter) {
        if (!r.params.containsKey(group)) return;
        String v = r.str(group);
        Set<String> known = new HashSet<>();
        for (JsonElement e : data.getAsJsonObject("tags").getAsJsonArray(group)) known.add(str(e.getAsJsonObject(), "id"));
        String[] ids = v.isEmpty() ? new String[0] : v.split(",");
        if (ids.length > max) throw fail("最多选择" + max + "个标签");
        for (String id : ids) if (!known.contains(id.trim())) throw fail("标签不存在");
        apply.add(() -> setter.set(v.replace(" ", "")));
    }

    /** Mainland ID card: 17 digits and a check character (ISO 7064 MOD 11-2). */
    static boolean idCardValid(String code) {
        if (!code.matches("\\d{17}[0-9X]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (code.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == code.charAt(17);
    }

    /** The real-person video: a readable video file goes to review (3); the review passes (5) after the configured delay. */
    static void submitVideo(User me, String path, Http.Part video) {
        boolean mp4 = video.data.length > 12 && new String(video.data, 4, 4, java.nio.charset.StandardCharsets.ISO_8859_1).equals("ftyp");
        me.authVideo = path;
        if (mp4 || video.type.startsWith("video/") && video.data.length > 0) {
            me.authStatus = 3;
            me.videoFailure = "";
            me.authReviewAt = now() + ruleInt("auth_review_seconds") * 1000L;
            review(me);
        } else {
            me.authStatus = 4;
            me.videoFailure = "视频无法识别，请重新录制";
        }
    }

    /** Finishes a review that is due. */
    static void review(User u) {
        if (u.authStatus == 3 && now() >= u.authReviewAt) {
            u.authStatus = 5;
            sysMsg(u, "真人认证", "恭喜，你的真人认证已通过");
        }
    }

    /** user/auth_status: 0 nothing, 1 photo refused, 2 photo passed, 3 video in review, 4 video refused, 5 passed. */
    static Reply authStatus(Req r) {
        User me = me(r);
        review(me);
        return ok(map("auth_status", me.authStatus, "video_failure", me.videoFailure,
                "auth_file", full(me.authVideo), "auth_image", full(me.authImage)));
    }

    /** web.example/api/img/check_user_img: img (an uploaded selfie): readable and big enough passes. */
    static Reply checkUserImage(Req r) {
        User me = me(r);
        if (me.auth()) throw fail("已通过真人认证");
        String path = local(r.str("img"));
        Http.Part img = upload(path);
        if (img == null) throw fail("图片未上传");
        BufferedImage bi = null;
        try {
            bi = ImageIO.read(new ByteArrayInputStream(img.data));
        } catch (Exception ignored) {
            // unreadable
        }
        int min = ruleInt("auth_image_min_side");
        if (bi == null || bi.getWidth() < min || bi.getHeight() < min) {
            me.authStatus = 1;
            return ok(map("msg", "照片不清晰，请重新拍摄", "success", 0));
        }
        me.authStatus = 2;
        me.authImage = path;
        return ok(map("msg", "1", "success", 1));
    }

    /** index/get_select (GET, no token): tag groups. */
    static Reply getSelect(Req r) {
        return ok(data.get("tags"));
    }

    /** friend/alias_user: uid, name (an empty name clears it). */
    static Reply alias(Req r) {
        User me = me(r);
        User t = mustUser(r.str("uid"));
        String name = r.str("name");
        if (name.length() > 16) throw fail("备注不能超过16个字");
        if (name.isEmpty()) me.alias.remove(t.id);
        else me.alias.put(t.id, name);
        return ok("备注成功", null);
    }

    /** mi/forbid_user: uid; blocks, or unblocks when already blocked. */
    static Reply forbid(Req r) {
        User me = me(r);
        User t = mustUser(r.str("uid"));
        if (t.id.equals(me.id)) throw fail("不能拉黑自己");
        if (me.blocked.remove(t.id)) return ok("已移出黑名单", null);
        me.blocked.add(t.id);
        me.following.remove(t.id);
        t.following.remove(me.id);
        return ok("已拉黑", null);
    }

    /** friend/lahei_list: page: the caller's blocked users. */
    static Reply blockedList(Req r) {
        User me = me(r);
        List<User> list = new ArrayList<>();
        for (String id : me.blocked) if (user(id) != null) list.add(user(id));
        List<Object> out = new ArrayList<>();
        for (User u : page(list, r.page(), r.limit())) out.add(Users.info(u, me, null, null, false));
        return ok(out);
    }

    /** index/report_type_list: the report reasons. */
    static Reply reportTypes(Req r) {
        me(r);
        return ok(data.get("report_types"));
    }

    /** user/report_user: be_user_id, content, type ("a,b," reasons), images. */
    static Reply report(Req r) {
        User me = me(r);
        User t = mustUser(r.str("be_user_id"));
        if (t.id.equals(me.id)) throw fail("不能举报自己");
        Set<String> known = new HashSet<>();
        for (JsonElement e : list("report_types")) known.add(e.getAsString());
        List<String> types = new ArrayList<>();
        for (String s : r.str("type").split(",")) if (!s.trim().isEmpty()) types.add(s.trim());
        if (types.isEmpty()) throw fail("请选择举报类型");
        for (String s : types) if (!known.contains(s)) throw fail("举报类型不存在");
        String content = r.str("content");
        if (content.length() < 5) throw fail("举报内容至少5个字");
        String images = local(r.str("images"));
        if (!images.isEmpty() && upload(images) == null) throw fail("图片未上传");
        Store.Report rep = new Store.Report();
        rep.from = me.id;
        rep.to = t.id;
        rep.types = String.join(",", types);
        rep.content = content;
        rep.images = images;
        rep.time = now();
        reports.add(rep);
        sysMsg(me, "举报已受理", "你对用户 " + t.nickname + " 的举报已受理，我们会尽快核实处理");
        return ok("举报成功", null);
    }

    private Profiles() {
    }
}
