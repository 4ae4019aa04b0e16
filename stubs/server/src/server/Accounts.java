// Stand-in for the app's backend (server replacement): accounts. SMS codes (printed on the
// server's output in place of an SMS gateway), register, password / code / WeChat login, logout,
// closing an account, password reset and changing the bound phone.
package server;

import java.util.Map;

import server.Http.Reply;
import server.Http.Req;
import server.Store.User;

import static server.Http.fail;
import static server.Http.map;
import static server.Http.ok;
import static server.Store.*;

final class Accounts {
    static final long CODE_LIFE = 10 * 60 * 1000L;

    static void checkMobile(String mobile) {
        if (!mobile.matches("1\\d{10}")) throw fail("手机号格式不正确");
    }

    /** sms/send: mobile, event (register, mobilelogin, check, changemobile, resetpwd). */
    static Reply smsSend(Req r) {
        String mobile = r.str("mobile"), event = r.str("event");
        checkMobile(mobile);
        User owner = byMobile(mobile);
        switch (event) {
            case "register":
            case "changemobile":
                if (owner != null) throw fail("该手机号已注册");
                break;
            case "check":
            case "resetpwd":
                if (owner == null) throw fail("该手机号未注册");
                break;
            case "mobilelogin":
                break;
            default:
                throw fail("事件错误");
        }
        Store.Sms s = new Store.Sms();
        s.code = String.format("%06d", RANDOM.nextInt(1000000));
        s.time = now();
        sms.put(mobile + "|" + event, s);
        lastCode.put(mobile, s.code);
        System.out.println("[SMS] to " + mobile + " (" + event + "): code " + s.code);
        System.out.flush();
        return ok("发送成功", null);
    }

    /** Checks and uses up the code last sent to mobile for event. */
    static void useCode(String mobile, String event, String code) {
        Store.Sms s = sms.get(mobile + "|" + event);
        if (code.isEmpty()) throw fail("请输入验证码");
        if (s == null || now() - s.time > CODE_LIFE || !s.code.equals(code)) throw fail("验证码不正确");
        sms.remove(mobile + "|" + event);
    }

    /** The inviter named by an invite code or a user id; empty when none. */
    static String inviter(String pid, boolean strict) {
        if (pid == null || pid.isEmpty()) return "";
        for (User u : users.values()) {
            if (!u.closed && (pid.equalsIgnoreCase(u.inviteCode) || pid.equals(u.id))) return u.id;
        }
        if (strict) throw fail("邀请码不存在");
        return "";
    }

    static User create(String mobile, String password, String parentId) {
        User u = newUser(mobile, password, parentId);
        sysMsg(u, data.getAsJsonObject("welcome").get("title").getAsString(),
                data.getAsJsonObject("welcome").get("content").getAsString());
        return u;
    }

    /** LoginResp: {userinfo: UserInfoBean with token and ry_token, mobile}. */
    static Reply loggedIn(String msg, User u) {
        Map<String, Object> info = Users.info(u, u, null, null, false);
        info.put("token", issueToken(u));
        return ok(msg, map("userinfo", info, "mobile", u.mobile));
    }

    /** index/register: password, mobile, code, pid, wx_openid, type (0 phone, 1 one-key, 2 WeChat). */
    static Reply register(Req r) {
        String mobile = r.str("mobile"), password = r.str("password"), type = r.str("type");
        checkMobile(mobile);
        if (password.length() < 6 || password.length() > 30) throw fail("密码长度为6-30位");
        if (byMobile(mobile) != null) throw fail("该手机号已注册");
        String pid = r.str("pid");
        if (pid.isEmpty() && "1".equals(config("need_invite_code"))) throw fail("请填写邀请码");
        String parent = inviter(pid, true);
        String openId = r.str("wx_openid");
        if ("2".equals(type)) {
            if (openId.isEmpty()) throw fail("微信授权信息缺失");
            for (User u : users.values()) if (!u.closed && openId.equals(u.wechatOpenId)) throw fail("该微信已绑定其他账号");
        }
        // type 1: the number came from the carrier's one-key sign-in, so no SMS code is asked.
        if (!"1".equals(type)) useCode(mobile, "register", r.str("code"));
        User u = create(mobile, password, parent);
        if ("2".equals(type)) u.wechatOpenId = openId;
        return loggedIn("注册成功", u);
    }

    /** index/login: account (the phone number), password. */
    static Reply passwordLogin(Req r) {
        String account = r.str("account"), password = r.str("password");
        if (account.isEmpty() || password.isEmpty()) throw fail("请输入账号和密码");
        User u = byMobile(account);
        if (u == null || !checkPassword(u, password)) throw fail("账号或密码错误");
        return loggedIn("登录成功", u);
    }

    /** index/mobilelogin: mobile, captcha, pid. An unknown number is signed up on the spot. */
    static Reply codeLogin(Req r) {
        String mobile = r.str("mobile");
        checkMobile(mobile);
        User u = byMobile(mobile);
        String parent = inviter(r.str("pid"), false);
        if (u == null && parent.isEmpty() && "1".equals(config("need_invite_code"))) throw fail("该手机号未注册，请先注册");
        useCode(mobile, "mobilelogin", r.str("captcha"));
        if (u == null) u = create(mobile, "", parent);
        return loggedIn("登录成功", u);
    }

    /** index/other_login: open_id, type=wechat, pid. 10012 when the WeChat account is not bound. */
    static Reply otherLogin(Req r) {
        String openId = r.str("open_id");
        if (openId.isEmpty() || !"wechat".equals(r.str("type"))) throw fail("参数错误");
        for (User u : users.values()) {
            if (!u.closed && openId.equals(u.wechatOpenId)) return loggedIn("登录成功", u);
        }
        return Http.code(10012, "该微信未绑定账号，请先注册");
    }

    /** index/logout: ends this token. */
    static Reply logout(Req r) {
        me(r);
        tokens.remove(r.authToken);
        return ok("退出成功", null);
    }

    /** index/forever_exit: closes the account; its tokens end and its number is free again. */
    static Reply foreverExit(Req r) {
        User me = me(r);
        me.closed = true;
        me.wechatOpenId = null;
        tokens.values().removeIf(id -> id.equals(me.id));
        return ok("账号已注销", null);
    }

    /** user/reset_pwd: oldpassword, newpassword (signed in). */
    static Reply changePassword(Req r) {
        User me = me(r);
        String old = r.str("oldpassword"), newPassword = r.str("newpassword");
        if (newPassword.length() < 6 || newPassword.length() > 30) throw fail("密码长度为6-30位");
        if (!me.passwordHash.isEmpty() && !checkPassword(me, old)) throw fail("原密码错误");
        setPassword(me, newPassword);
        return ok("修改成功", null);
    }

    /** index/resetpwd: mobile, captcha (event resetpwd), newpassword. */
    static Reply resetPassword(Req r) {
        String mobile = r.str("mobile"), newPassword = r.str("newpassword");
        if (newPassword.isEmpty()) newPassword = r.str("password");
        checkMobile(mobile);
        User u = byMobile(mobile);
        if (u == null) throw fail("该手机号未注册");
        if (newPassword.length() < 6 || newPassword.length() > 30) throw fail("密码长度为6-30位");
        useCode(mobile, "resetpwd", r.str("captcha"));
        setPassword(u, newPassword);
        return ok("密码已重置", null);
    }

    /** index/check_old_mobile: mobile (the bound one), captcha (event check). */
    static Reply checkOldMobile(Req r) {
        User me = me(r);
        if (!me.mobile.equals(r.str("mobile"))) throw fail("手机号与当前绑定的不一致");
        useCode(me.mobile, "check", r.str("captcha"));
        me.oldMobileCheckedAt = now();
        return ok("验证成功", null);
    }

    /** index/changemobile: mobile (the new one), captcha (event changemobile); after check_old_mobile. */
    static Reply changeMobile(Req r) {
        User me = me(r);
        String mobile = r.str("mobile");
        checkMobile(mobile);
        if (now() - me.oldMobileCheckedAt > CODE_LIFE) throw fail("请先验证原手机号");
        if (byMobile(mobile) != null) throw fail("该手机号已注册");
        useCode(mobile, "changemobile", r.str("captcha"));
        me.mobile = mobile;
        me.oldMobileCheckedAt = 0;
        return ok("手机号已更换", null);
    }

    private Accounts() {
    }
}
