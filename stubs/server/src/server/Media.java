// Stand-in for the app's backend (server replacement): uploads and albums. /api/common/upload on
// each upload host stores the file (multipart "token" + "file") and answers its URL, which GET
// /uploads/<name> then serves; /static/<name> serves the admin data's placeholder art (drawn
// here). Album: up_photo, del_photo, photo_self, photo_group, photo_list with look_status,
// pay_photo (paid photos; for a view-once photo it marks it seen), photo_money_list.
package server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import server.Http.Raw;
import server.Http.Reply;
import server.Http.Req;
import server.Store.Photo;
import server.Store.User;

import static server.Http.fail;
import static server.Http.map;
import static server.Http.ok;
import static server.Store.*;

final class Media {

    /** /api/common/upload: multipart token + file -> {url: "/uploads/x", fullurl}. */
    static Reply upload(Req r) {
        me(r);
        Http.Part file = r.files.get("file");
        if (file == null || file.data.length == 0) throw fail("请选择文件");
        String name = file.filename == null ? "" : file.filename;
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
        if (!ext.matches("png|jpg|jpeg|gif|webp|mp4|mov|3gp")) throw fail("不支持的文件类型");
        String stored = randomHex(12) + "." + ext;
        String type = file.type.isEmpty() ? (ext.matches("mp4|mov|3gp") ? "video/mp4" : "image/" + ext) : file.type;
        uploads.put(stored, new Http.Part(name, type, file.data));
        String url = "/uploads/" + stored;
        return ok("上传成功", map("url", url, "fullurl", full(url)));
    }

    /** GET /uploads/<name>. */
    static Raw serveUpload(String name) {
        Http.Part p = uploads.get(name);
        if (p == null) return Http.html(404, "<h1>404</h1>");
        return new Raw(200, p.type, p.data);
    }

    /** GET /static/<name>: placeholder art named in data.json (a solid tile, colour from the name). */
    static Raw serveStatic(String name) throws IOException {
        if (!name.matches("[A-Za-z0-9_.-]+")) return Http.html(404, "<h1>404</h1>");
        if (name.endsWith(".png")) {
            BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            int h = name.hashCode();
            g.setColor(new Color(80 + (h & 0x7f), 80 + ((h >> 8) & 0x7f), 80 + ((h >> 16) & 0x7f)));
            g.fillRect(0, 0, 240, 240);
            g.setColor(Color.WHITE);
            g.fillOval(70, 70, 100, 100);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return new Raw(200, "image/png", out.toByteArray());
        }
        if (name.endsWith(".svga")) {
            return new Raw(200, "application/octet-stream", ("SVGA " + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        return Http.html(404, "<h1>404</h1>");
    }

    static List<Photo> photosOf(User u) {
        List<Photo> out = new ArrayList<>();
        for (Photo p : photos.values()) if (!p.deleted && p.userId.equals(u.id) && p.status == 2) out.add(p);
        out.sort(Comparator.comparingLong((Photo p) -> p.created).reversed());
        return out;
    }

    static int count(User u, String fileType) {
        return (int) photosOf(u).stream().filter(p -> p.fileType.equals(fileType)).count();
    }

    /**
     * look_status for viewer: 1 free, 2 paid photo not bought, 3 paid photo bought,
     * 4 view-once photo not yet seen, 5 view-once photo seen (burned).
     */
    static int lookStatus(Photo p, User viewer) {
        boolean own = viewer != null && viewer.id.equals(p.userId);
        if ("2".equals(p.fileType) || p.type == 1) return 1;
        if (p.type == 2) return own || (viewer != null && p.paidBy.contains(viewer.id)) ? 3 : 2;
        return viewer != null && !own && p.burnedBy.contains(viewer.id) ? 5 : 4;
    }

    /** MyPhotoListBean. */
    static Map<String, Object> view(Photo p, User viewer) {
        return map("id", p.id, "image", full(p.image), "file_type", p.fileType, "type_status", p.type,
                "look_status", lookStatus(p, viewer), "look_leng", Store.intConfig(viewer != null && viewer.vip() ? "vip_fire_leng" : "fire_leng"),
                "status", p.status, "coin", p.coin, "user_id", p.userId);
    }

    /** user/up_photo: file_type (1 image, 2 video), type (1 public, 2 paid, 3 view-once; images), image, coin (paid). */
    static Reply add(Req r) {
        User me = me(r);
        String fileType = r.str("file_type"), image = local(r.str("image"));
        if (!fileType.equals("1") && !fileType.equals("2")) throw fail("文件类型错误");
        int type = fileType.equals("1") ? r.integer("type", 0) : 0;
        if (fileType.equals("1") && (type < 1 || type > 3)) throw fail("照片类型错误");
        int coin = 0;
        if (type == 2) {
            String c = r.str("coin");
            boolean known = false;
            for (var e : list("photo_prices")) known |= e.getAsString().equals(c);
            if (!known) throw fail("请选择红包金额");
            coin = Integer.parseInt(c);
        }
        Http.Part file = Store.upload(image);
        if (file == null) throw fail("文件未上传");
        Photo p = new Photo();
        p.id = String.valueOf(nextPhoto++);
        p.userId = me.id;
        p.fileType = fileType;
        p.type = type;
        p.coin = coin;
        p.image = image;
        p.created = now();
        // Review: an image must decode, a video must not be empty; 2 passed, 3 refused.
        p.status = fileType.equals("1") ? (decodes(file.data) ? 2 : 3) : (file.data.length > 0 ? 2 : 3);
        photos.put(p.id, p);
        return ok(p.status == 2 ? "上传成功" : "审核未通过", null);
    }

    static boolean decodes(byte[] data) {
        try {
            return ImageIO.read(new ByteArrayInputStream(data)) != null;
        } catch (IOException e) {
            return false;
        }
    }

    /** user/del_photo: photo_ids "1,2". */
    static Reply delete(Req r) {
        User me = me(r);
        List<Photo> del = new ArrayList<>();
        for (String id : r.str("photo_ids").split(",")) {
            Photo p = photos.get(id.trim());
            if (p == null || p.deleted || !p.userId.equals(me.id)) throw fail("照片不存在");
            del.add(p);
        }
        for (Photo p : del) p.deleted = true;
        return ok("删除成功", null);
    }

    /** user/photo_self: all of the caller's photos and videos, with their review status. */
    static Reply self(Req r) {
        User me = me(r);
        List<Photo> list = new ArrayList<>();
        for (Photo p : photos.values()) if (!p.deleted && p.userId.equals(me.id)) list.add(p);
        list.sort(Comparator.comparingLong((Photo p) -> p.created).reversed());
        List<Object> out = new ArrayList<>();
        for (Photo p : list) out.add(view(p, me));
        return ok(out);
    }

    static List<Object> group(User t, User viewer, int type) {
        List<Object> out = new ArrayList<>();
        for (Photo p : photosOf(t)) {
            boolean video = "2".equals(p.fileType);
            if (type == 4 ? video : !video && p.type == type) out.add(view(p, viewer));
        }
        return out;
    }

    /** user/photo_group: uid -> {video, image_fire, image_pay, image_pub}. */
    static Reply photoGroup(Req r) {
        User me = me(r);
        User t = mustUser(r.str("uid"));
        if (blockedEither(me, t)) throw fail("对方已将你拉黑");
        return ok(map("video", group(t, me, 4), "image_fire", group(t, me, 3), "image_pay", group(t, me, 2), "image_pub", group(t, me, 1)));
    }

    /** user/photo_list: uid, type (1 public, 2 paid, 3 view-once, 4 video). */
    static Reply photoList(Req r) {
        User me = me(r);
        String uid = r.str("uid").isEmpty() ? me.id : r.str("uid");
        User t = mustUser(uid);
        if (blockedEither(me, t)) throw fail("对方已将你拉黑");
        int type = r.integer("type", 1);
        if (type < 1 || type > 4) throw fail("类型错误");
        return ok(group(t, me, type));
    }

    /** user/pay_photo: photo_id. A paid photo costs its coin in diamonds (the owner earns); a view-once photo is marked seen. */
    static Reply pay(Req r) {
        User me = me(r);
        Photo p = photos.get(r.str("photo_id"));
        User owner = p == null || p.deleted ? null : user(p.userId);
        if (owner == null || p.status != 2) throw fail("照片不存在");
        if (owner.id.equals(me.id)) throw fail("这是你自己的照片");
        if (p.type == 3) {
            p.burnedBy.add(me.id);
            return ok("已焚毁", null);
        }
        if (p.type != 2) throw fail("该照片无需付费");
        if (p.paidBy.contains(me.id)) return ok("已支付", null);
        if (me.diamonds < p.coin) throw fail("钻石余额不足，请先充值");
        me.diamonds -= p.coin;
        p.paidBy.add(me.id);
        Money.income(owner, p.coin, "红包照片收益");
        return ok("支付成功", null);
    }

    /** user/add_self_die: photo_id. Marks a view-once photo seen (burned) for this viewer. */
    static Reply burn(Req r) {
        User me = me(r);
        Photo p = photos.get(r.str("photo_id"));
        if (p == null || p.deleted || p.type != 3) throw fail("照片不存在");
        if (!p.userId.equals(me.id)) p.burnedBy.add(me.id);
        return ok("已焚毁", null);
    }

    /** index/photo_money_list: prices for paid photos. */
    static Reply prices(Req r) {
        me(r);
        return ok(list("photo_prices"));
    }

    private Media() {
    }
}
