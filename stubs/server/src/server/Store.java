// Stand-in for the app's backend (server replacement): the state it keeps in memory (users,
// tokens, posts, photos, orders, logs, messages) and the admin data read from stubs/server/data.json.
// Every handler runs under Store.LOCK, so the state needs no other locking.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {
    static final Object LOCK = new Object();
    static final SecureRandom RANDOM = new SecureRandom();
    static final String UPLOAD_BASE = "https://upload.example";
    static final String STATIC_BASE = "https://api.example";

    // ---------------------------------------------------------------- model

    static final class User {
        String id, mobile, passwordHash = "", salt = "", ryToken, inviteCode, parentId, wechatOpenId;
        String nickname = "", gender = "", birthday = "", avatar = "", bio = "", wxId = "", height = "", weight = "";
        String masterCity = "", playCity = "", pointCity = "", pointProvince = "", lat = "", lng = "";
        String characters = "", relation = "", occupation = "", label = "";
        String nearbyHide = "0", distanceHide = "0", trueName = "", trueCode = "";
        String alipayName = "", alipay = "", wechatName = "", wechat = "";
        int needEdit;
        long diamonds, moneyCents, sonMoneyCents, broughtCents, vipEnd, created, lastActive;
        int authStatus;
        String authImage = "", authVideo = "", videoFailure = "";
        long authReviewAt;
        boolean closed, foreverOn;
        long oldMobileCheckedAt;
        final Map<String, String> alias = new HashMap<>();
        final Set<String> blocked = new HashSet<>();
        final Map<String, Long> following = new LinkedHashMap<>();
        final Map<String, Integer> daily = new HashMap<>();

        boolean vip() {
            return vipEnd > now();
        }

        boolean male() {
            return "1".equals(gender);
        }

        boolean female() {
            return "2".equals(gender);
        }

        boolean auth() {
            Profiles.review(this);
            return authStatus == 5;
        }
    }

    static final class Media {
        String id, image, sourceType;
    }

    static final class Post {
        String id, userId, content, location, sourceType;
        Double lat, lng;
        long created;
        int looks;
        boolean deleted;
        final List<Media> media = new ArrayList<>();
        final Map<String, Long> likes = new LinkedHashMap<>();
        final List<Comment> comments = new ArrayList<>();
    }

    static final class Comment {
        int id;
        String userId, text;
        long created;
    }

    static final class Photo {
        String id, userId, fileType, image;
        int type, coin, status;
        long created;
        boolean deleted;
        final Set<String> paidBy = new HashSet<>();
        final Set<String> burnedBy = new HashSet<>();
    }

    static final class Order {
        String sn, userId, kind, goodId, name, payType = "";
        long priceCents, diamonds;
        int vipDays, paytype;
        boolean paid;
        long created, paidAt;
    }

    static final class GiftRecord {
        String from, to, giftId;
        int num;
        long cost, time;
    }

    static final class MoneyLog {
        int id;
        String userId, memo;
        long cents, time;
    }

    static final class SysMsg {
        int id;
        String userId, title, content;
        long time;
        boolean read;
    }

    static final class Report {
        String from, to, types, content, images;
        long time;
    }

    static final class ImMsg {
        long id;
        String sender, target, objectName, content;
        long time;
    }

    static final class Sms {
        String code;
        long time;
    }

    static final class Call {
        String userId, type;
        int minutes;
        long time;
    }

    // ---------------------------------------------------------------- state

    static final Map<String, User> users = new LinkedHashMap<>();
    static final Map<String, String> tokens = new HashMap<>();
    static final Map<String, String> ryTokens = new HashMap<>();
    static final Map<String, Sms> sms = new HashMap<>();
    /** mobile -> the last code sent to it (for the test control). */
    static final Map<String, String> lastCode = new HashMap<>();
    static final Map<String, Post> posts = new LinkedHashMap<>();
    static final Map<String, Photo> photos = new LinkedHashMap<>();
    static final Map<String, Order> orders = new LinkedHashMap<>();
    static final List<GiftRecord> gifts = new ArrayList<>();
    static final List<MoneyLog> moneyLogs = new ArrayList<>();
    static final List<SysMsg> sysMsgs = new ArrayList<>();
    static final List<Report> reports = new ArrayList<>();
    static final List<ImMsg> imMsgs = new ArrayList<>();
    static final List<Call> calls = new ArrayList<>();
    /** "viewer|target" -> time of the latest visit. */
    static final Map<String, Long> visits = new LinkedHashMap<>();
    /** "from|to" -> time the chat was unlocked by from. */
    static final Map<String, Long> chatUnlocks = new LinkedHashMap<>();
    /** "from|to" -> time from unlocked to's WeChat ID. */
    static final Map<String, Long> wxUnlocks = new LinkedHashMap<>();
    static final Map<String, Http.Part> uploads = new HashMap<>();
    static int nextUser = 10001, nextPost = 1, nextPhoto = 1, nextComment = 1, nextLog = 1, nextMsg = 1, nextMedia = 1;
    static long nextIm = 1, nextOrder = 1;
    static String customerServiceId = "";

    /** Admin data: stubs/server/data.json. */
    static JsonObject data;

    static void load(Path file) throws IOException {
        data = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("staff_users")) {
            JsonObject s = e.getAsJsonObject();
            User u = newUser(s.get("mobile").getAsString(), s.get("password").getAsString(), "");
            u.nickname = s.get("nickname").getAsString();
            u.gender = s.get("gender").getAsString();
            u.birthday = s.get("birthday").getAsString();
            u.avatar = s.get("avatar").getAsString();
            u.bio = str(s, "bio");
            u.pointCity = str(s, "city");
            u.masterCity = str(s, "city");
            u.foreverOn = s.has("forever_on") && s.get("forever_on").getAsBoolean();
            u.needEdit = 1;
            if (s.has("customer_service") && s.get("customer_service").getAsBoolean()) customerServiceId = u.id;
        }
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** A value of data.json's "config" (the global config the app reads). */
    static String config(String key) {
        return str(data.getAsJsonObject("config"), key);
    }

    /** A value of data.json's "rules" (server-side rules with no app field). */
    static String rule(String key) {
        return str(data.getAsJsonObject("rules"), key);
    }

    static int ruleInt(String key) {
        try {
            return Integer.parseInt(rule(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonArray list(String key) {
        return data.getAsJsonArray(key);
    }

    /** The entry of an admin list whose idKey equals id, or null. */
    static JsonObject find(String listKey, String idKey, String id) {
        for (JsonElement e : list(listKey)) {
            if (str(e.getAsJsonObject(), idKey).equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    // ---------------------------------------------------------------- users and tokens

    static User newUser(String mobile, String password, String parentId) {
        User u = new User();
        u.id = String.valueOf(nextUser++);
        u.mobile = mobile;
        setPassword(u, password);
        u.ryToken = randomHex(24);
        u.inviteCode = inviteCode();
        u.parentId = parentId;
        u.created = now();
        u.lastActive = now();
        users.put(u.id, u);
        ryTokens.put(u.ryToken, u.id);
        return u;
    }

    static String inviteCode() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 6; i++) b.append(chars.charAt(RANDOM.nextInt(chars.length())));
            String code = b.toString();
            if (users.values().stream().noneMatch(u -> code.equals(u.inviteCode))) return code;
        }
    }

    static void setPassword(User u, String password) {
        u.salt = randomHex(8);
        u.passwordHash = password.isEmpty() ? "" : sha256(u.salt + password);
    }

    static boolean checkPassword(User u, String password) {
        return !u.passwordHash.isEmpty() && u.passwordHash.equals(sha256(u.salt + password));
    }

    static User byMobile(String mobile) {
        for (User u : users.values()) if (!u.closed && mobile.equals(u.mobile)) return u;
        return null;
    }

    /** A live (not closed) user, or null. */
    static User user(String id) {
        User u = users.get(id);
        return u == null || u.closed ? null : u;
    }

    static User mustUser(String id) {
        User u = user(id);
        if (u == null) throw Http.fail("用户不存在");
        return u;
    }

    static String issueToken(User u) {
        String t = randomHex(32);
        tokens.put(t, u.id);
        return t;
    }

    /** The caller named by a token of the request (in the given token map); null when none is known. */
    static User signedIn(Http.Req r, Map<String, String> map) {
        for (String t : r.tokens()) {
            String id = t.isEmpty() ? null : map.get(t);
            User u = id == null ? null : user(id);
            if (u != null) {
                r.authToken = t;
                u.lastActive = now();
                return u;
            }
        }
        return null;
    }

    /** The caller named by the token; 10001 when the token is unknown. */
    static User me(Http.Req r) {
        User u = signedIn(r, tokens);
        if (u == null) throw new Http.ApiError(10001, "登录信息已过期，请重新登录");
        return u;
    }

    /** The caller when a token is given and known, else null (for calls that also work signed out). */
    static User meOrNull(Http.Req r) {
        return signedIn(r, tokens);
    }

    static boolean blockedEither(User a, User b) {
        return a.blocked.contains(b.id) || b.blocked.contains(a.id);
    }

    /** Count of kind used today by u. */
    static int usedToday(User u, String kind) {
        return u.daily.getOrDefault(LocalDate.now() + "|" + kind, 0);
    }

    static void useToday(User u, String kind) {
        u.daily.merge(LocalDate.now() + "|" + kind, 1, Integer::sum);
    }

    /** Remaining of a daily quota; a limit of 999 is unlimited. */
    static int remaining(User u, String kind, int limit) {
        if (limit >= 999) return 999;
        return Math.max(0, limit - usedToday(u, kind));
    }

    static int intConfig(String key) {
        try {
            return Integer.parseInt(config(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- money

    static long cents(String yuan) {
        try {
            return new BigDecimal(yuan.trim()).movePointRight(2).setScale(0, RoundingMode.DOWN).longValueExact();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static String yuan(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    static void addMoney(User u, long cents, String memo) {
        u.moneyCents += cents;
        MoneyLog l = new MoneyLog();
        l.id = nextLog++;
        l.userId = u.id;
        l.cents = cents;
        l.memo = memo;
        l.time = now();
        moneyLogs.add(l);
    }

    static void sysMsg(User u, String title, String content) {
        SysMsg m = new SysMsg();
        m.id = nextMsg++;
        m.userId = u.id;
        m.title = title;
        m.content = content;
        m.time = now();
        sysMsgs.add(m);
    }

    // ---------------------------------------------------------------- files

    /** Absolute URL for a stored path ("/uploads/x.png" or "/static/x.png"); full URLs pass. */
    static String full(String path) {
        if (path == null || path.isEmpty()) return "";
        if (path.startsWith("http://") || path.startsWith("https://")) return path;
        return (path.startsWith("/static/") ? STATIC_BASE : UPLOAD_BASE) + path;
    }

    /** The stored form of a URL the app sends back: our own uploads become "/uploads/x". */
    static String local(String url) {
        if (url == null) return "";
        url = url.trim();
        int i = url.indexOf("/uploads/");
        if (i >= 0 && (url.startsWith("/") || url.startsWith("https://"))) return url.substring(i);
        return url;
    }

    /** The uploaded file a URL names, or null. */
    static Http.Part upload(String url) {
        String p = local(url);
        return p.startsWith("/uploads/") ? uploads.get(p.substring("/uploads/".length())) : null;
    }

    // ---------------------------------------------------------------- time and text

    static long now() {
        return System.currentTimeMillis();
    }

    static String time(long t) {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault()).format(Instant.ofEpochMilli(t));
    }

    static String date(long t) {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd").withZone(ZoneId.systemDefault()).format(Instant.ofEpochMilli(t));
    }

    /** "5分钟", "3小时", "2天" (the app appends 前...). */
    static String ago(long t) {
        long m = Math.max(1, (now() - t) / 60000);
        if (m < 60) return m + "分钟";
        if (m < 60 * 24) return (m / 60) + "小时";
        return (m / 60 / 24) + "天";
    }

    static String age(String birthday) {
        try {
            LocalDate b = LocalDate.parse(birthday);
            return String.valueOf(java.time.Period.between(b, LocalDate.now()).getYears());
        } catch (RuntimeException e) {
            return "";
        }
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static String sha256(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Meters between two points. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000, p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static Double parse(String s) {
        try {
            double d = Double.parseDouble(s);
            return d == 0 ? null : d;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** One page (1-based) of a list. */
    static <T> List<T> page(List<T> all, int page, int limit) {
        int from = (page - 1) * limit;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    private Store() {
    }
}
