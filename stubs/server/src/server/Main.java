// Stand-in for the app's backend (server replacement): HTTPS on 127.0.0.1:443 for the hosts the
// app names, with the self-signed certificate that stubs/server/build.sh makes. Routes each path
// to its handler and runs handlers one at a time on the in-memory state.
// Test control (a test's own calls only): /__test/sms?mobile= (the last code sent there) and
// /__test/paid?order_sn= (marks an Alipay / WeChat Pay order paid), each needing the header
// X-Test-Key with the secret written to target/server/test.key at start.
// Run from the repository root: java -cp target/server/classes:target/server/lib/gson.jar server.Main
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Main {
    static final Set<String> HOSTS = Set.of("api.example", "upload.example", "web.example", "app.example",
            "api.portal.example", "portal.example", "api.shop.example", "localhost");

    interface Handler {
        Object handle(Http.Req r) throws Exception;
    }

    static final Map<String, Handler> ROUTES = new HashMap<>();
    static String testKey;

    static void api(String path, Handler h) {
        ROUTES.put("/api/" + path, h);
    }

    static {
        // accounts
        api("sms/send", Accounts::smsSend);
        api("index/register", Accounts::register);
        api("index/login", Accounts::passwordLogin);
        api("index/mobilelogin", Accounts::codeLogin);
        api("index/other_login", Accounts::otherLogin);
        api("index/logout", Accounts::logout);
        api("index/forever_exit", Accounts::foreverExit);
        api("user/reset_pwd", Accounts::changePassword);
        api("index/resetpwd", Accounts::resetPassword);
        api("index/check_old_mobile", Accounts::checkOldMobile);
        api("index/changemobile", Accounts::changeMobile);
        // profiles
        api("index/profile", Profiles::profile);
        api("index/get_select", Profiles::getSelect);
        api("user/auth_status", Profiles::authStatus);
        api("img/check_user_img", Profiles::checkUserImage);
        api("friend/alias_user", Profiles::alias);
        api("mi/forbid_user", Profiles::forbid);
        api("friend/lahei_list", Profiles::blockedList);
        api("index/report_type_list", Profiles::reportTypes);
        api("user/report_user", Profiles::report);
        // users
        api("user/user_info", Users::myInfo);
        api("user/user_base", Users::userBase);
        api("friend/user_info", Users::friendInfo);
        api("friend/user_list", Users::userList);
        api("user/random_user", Users::randomUser);
        api("user/top_user", Users::topUser);
        api("pub/rand_user", Users::randUser);
        api("pub/rand_vip_user", Users::randVipUser);
        api("pub/simple_user", Users::simpleUser);
        api("user/write_random", Users::writeRandom);
        // posts
        api("dynamic/dynamic_list", Posts::list);
        api("dynamic/add_dynamic", Posts::add);
        api("dynamic/delete_dynamic", Posts::delete);
        api("dynamic/great_dynamic", Posts::like);
        api("dynamic/dynamic_info", Posts::info);
        api("dynamic/dynamic_comments_list", Posts::comments);
        api("dynamic/cmt_dynamic", Posts::comment);
        api("dynamic/dynamic_great_list", Posts::likers);
        api("index/banner_list", Posts::banners);
        // social
        api("dynamic/follow_user", Social::follow);
        api("dynamic/focuson_list", Social::following);
        api("dynamic/fans_list", Social::fans);
        api("dynamic/visit_list", Social::visitList);
        api("dynamic/visit_me_list", Social::visitMeList);
        api("friend/my_unlock_list", Social::myUnlockList);
        api("friend/unlock_me_list", Social::unlockMeList);
        api("friend/haved_unluck", Social::chatStatus);
        api("friend/haved_unluck_weixin", Social::wxStatus);
        api("friend/unlock_chat_touser", Social::unlockChat);
        api("friend/unlock_user_wexin", Social::unlockWx);
        api("friend/query_times_debutante", Social::queryDebutante);
        api("friend/increment_times_debutante", Social::incrementDebutante);
        // media
        api("common/upload", Media::upload);
        api("user/up_photo", Media::add);
        api("user/del_photo", Media::delete);
        api("user/photo_self", Media::self);
        api("user/photo_group", Media::photoGroup);
        api("user/photo_list", Media::photoList);
        api("user/pay_photo", Media::pay);
        api("user/add_self_die", Media::burn);
        api("index/photo_money_list", Media::prices);
        // money
        api("gift/all_gift_list", Money::allGifts);
        api("gift/send_gift", Money::sendGift);
        api("gift/gift_count", Money::giftCount);
        api("gift/gift_log_list", Money::giftLog);
        api("gift/my_son_num", Money::mySonNum);
        api("gift/son_desc", Money::sonDesc);
        api("vip/recharge_good_list", Money::rechargeGoods);
        api("vip/add_recharge", Money::addRecharge);
        api("vip/good_list", Money::vipGoods);
        api("vip/add_vip_order", Money::addVipOrder);
        api("vip/recharge_logs", Money::rechargeLogs);
        api("vip/money_logs", Money::moneyLogs);
        api("vip/withdraw_cash", Money::withdraw);
        api("index/get_invite_image", Money::inviteImage);
        api("index/get_invite_word", Money::inviteWord);
        api("friend/can_audio_video", Money::canCall);
        api("friend/audio_video_dec", Money::chargeMinute);
        api("friend/audio_video_times", Money::callTimes);
        api("index/video_money_config", Money::callConfig);
        ROUTES.put("/money/pay", Money::pay);
        // system and IM relay
        api("index/get_global_config", SystemApi::globalConfig);
        api("index/get_customer_service", SystemApi::customerService);
        api("user/sys_list", SystemApi::sysList);
        api("index/read_sys_notice", SystemApi::unreadNotices);
        ROUTES.put("/index/article_info", SystemApi::article);
        ROUTES.put("/index/invite", SystemApi::invitePage);
        api("im/send", SystemApi::imSend);
        api("im/pull", SystemApi::imPull);
        api("im/user_info", SystemApi::imUserInfo);
    }

    public static void main(String[] args) throws Exception {
        Path dir = Path.of("target/server");
        Store.load(Path.of("stubs/server/data.json"));

        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = Files.newInputStream(dir.resolve("keystore.jks"))) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        testKey = Store.randomHex(16);
        Files.writeString(dir.resolve("test.key"), testKey);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 64);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.createContext("/", Main::serve);
        server.start();
        System.out.println("server: listening on https://" + InetAddress.getLoopbackAddress().getHostAddress() + ":443 for " + HOSTS);
        System.out.flush();
    }

    static void serve(HttpExchange ex) {
        try {
            Http.Req r = new Http.Req(ex);
            if (!HOSTS.contains(r.host)) {
                Http.send(ex, 421, "text/plain", "unknown host".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (r.path.startsWith("/__test/")) {
                testControl(ex, r);
                return;
            }
            Object out;
            if (r.method.equals("GET") && r.path.startsWith("/uploads/")) {
                synchronized (Store.LOCK) {
                    out = Media.serveUpload(r.path.substring("/uploads/".length()));
                }
            } else if (r.method.equals("GET") && r.path.startsWith("/static/")) {
                out = Media.serveStatic(r.path.substring("/static/".length()));
            } else {
                Handler h = ROUTES.get(r.path);
                if (h == null) {
                    Http.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                try {
                    synchronized (Store.LOCK) {
                        out = h.handle(r);
                    }
                } catch (Http.ApiError e) {
                    log(r, e.code + " " + e.getMessage());
                    Http.sendJson(ex, e.code, e.getMessage(), null);
                    return;
                }
            }
            if (out instanceof Http.Raw) {
                Http.Raw raw = (Http.Raw) out;
                Http.send(ex, raw.status, raw.type, raw.body);
            } else {
                Http.Reply reply = (Http.Reply) out;
                log(r, reply.code + " " + reply.msg);
                Http.sendJson(ex, reply.code, reply.msg, reply.data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Http.sendJson(ex, 0, "服务器错误", null);
            } catch (Exception ignored) {
                ex.close();
            }
        }
    }

    /** One line per API call on the server's output. */
    static void log(Http.Req r, String result) {
        System.out.println(r.method + " " + r.host + r.path + " -> " + result);
        System.out.flush();
    }

    static void testControl(HttpExchange ex, Http.Req r) throws Exception {
        if (!testKey.equals(r.headers.get("x-test-key"))) {
            Http.send(ex, 403, "text/plain", "forbidden".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String answer;
        synchronized (Store.LOCK) {
            if (r.path.equals("/__test/sms")) {
                answer = Store.lastCode.getOrDefault(r.str("mobile"), "");
            } else if (r.path.equals("/__test/paid")) {
                answer = Money.markPaidByTest(r.str("order_sn")) ? "paid" : "";
            } else {
                answer = null;
            }
        }
        if (answer == null) Http.send(ex, 404, "text/plain", new byte[0]);
        else if (answer.isEmpty()) Http.send(ex, 404, "text/plain", "none".getBytes(StandardCharsets.UTF_8));
        else Http.send(ex, 200, "text/plain", answer.getBytes(StandardCharsets.UTF_8));
    }

    private Main() {
    }
}
