/*
 * Keeps the signed-in user's session and profile in one process-wide instance backed by MKUtil
 * key-value storage. The id, token, ry token, phone and gender are cached in fields and loaded
 * lazily: a getter reads storage only when its field is empty, and each save method updates both
 * field and storage. Profile and common config are stored as JSON and reread from storage on every
 * get. That reread also refreshes the cached userInfoBean that getIsVip, isAuth and is_partner
 * rely on. The remaining helpers turn gender, VIP status and profile values into display decisions
 * and strings.
 */
package com.belbedor.txgy.bean;

import android.text.TextUtils;

import androidx.core.util.Pair;

import com.belbedor.txgy.util.GsonUtil;
import com.belbedor.txgy.util.MKUtil;

import java.util.HashMap;

/**
 * 用户信息管理类
 */


public class UserManager {
    private static final String USER_PHONE = "user_phone";
    private static final String VERIFY_STATUS = "verify_status";
    /**
     * These values are stored through setVerifyStatus; getVerifyStatus returns 0 when nothing is
     * stored, and 0 matches none of these constants.
     */
    public static final int VERIFY_STATUS_CHECKING = 1;
    public static final int VERIFY_STATUS_FAILED = 2;
    public static final int VERIFY_STATUS_SUCCEED = 3;

    private String uid;
    private String token;
    private String ry_token;
    /**
     * Starts at -1 but is replaced from storage on every getVerifyStatus call, so that method
     * never returns -1.
     */
    private int verifyStatus = -1;
    private String phone;

    private UserInfoBean userInfoBean;
    private CommonConfigBean commonConfigBean;

    /**
     * head, isOpenDialog and content live only in memory, with plain getters and setters, and are
     * lost when the process ends.
     */
    private String head;
    private String gender;//1 男
    private String isVip;//one 开通
    private boolean isOpenDialog;
    private String content;

    /**
     * Set through setAudio_money and setVideo_money; this class does not write them to storage, so
     * they start null in each new process.
     */
    public String audio_money;//语音通话费用
    public String video_money;

    private HashMap<String, Pair<Long, Long>> times = new HashMap<>();


    private UserManager() {

    }

    /**
     * The holder class creates INSTANCE when it is first loaded, on the first getInstance call,
     * and JVM class initialization makes that happen once.
     */
    public static UserManager getInstance() {
        return Singleton.INSTANCE;
    }

    private static final class Singleton {
        private static final UserManager INSTANCE = new UserManager();
    }

    /**
     * 保存账号返回的token
     */

    synchronized public void saveUserToken(String usertoken) {
        this.token = usertoken;
        MKUtil.put("user_token", usertoken);
    }

    /**
     * 保存账号返回的融云token
     */

    synchronized public void saveUserRyToken(String usertoken) {
        this.ry_token = usertoken;
        MKUtil.put("user_ry_token", usertoken);
    }


    /**
     * When the cached value is empty, user_ry_token is read with "" as the default, so the result
     * is "" before any save and after clear.
     */
    synchronized public String getRyToken() {
        if (TextUtils.isEmpty(ry_token)) {
            ry_token = MKUtil.getString("user_ry_token", "");
        }
        return ry_token;
    }

    /**
     * 保存账号返回的id
     */

    synchronized public void saveUserCid(String usercid) {
        this.uid = usercid;
        MKUtil.put("user_id", usercid);
    }

    /**
     * 获取本地信息  uid
     */
    synchronized public String getUid() {
        if (TextUtils.isEmpty(uid)) {
            uid = MKUtil.getString("user_id", "");
        }
        return uid;
    }

    /**
     * 获取本地信息  usertoken
     */
    synchronized public String getToken() {

        if (TextUtils.isEmpty(token)) {
            token = MKUtil.getString("user_token", "");
        }
        return token;
    }

    public String getPhone() {
        if (TextUtils.isEmpty(phone)) {
            phone = MKUtil.getString(USER_PHONE, "");
        }

        return phone;
    }

    /**
     * Parses user_data on every call and replaces the cached userInfoBean with the result, so the
     * cache reflects what was last saved.
     */
    public UserInfoBean getUserInfoBean() {
        userInfoBean = GsonUtil.json2Obj(MKUtil.getString("user_data", ""), UserInfoBean.class);
        return userInfoBean;
    }

    /**
     * The cache gets the object parsed back from the argument's JSON, not the argument reference,
     * and the same JSON is written under user_data.
     */
    public void setUserInfoBean(UserInfoBean userInfoBean) {
        this.userInfoBean = GsonUtil.json2Obj(GsonUtil.obj2Json(userInfoBean), UserInfoBean.class);
        MKUtil.put("user_data", GsonUtil.obj2Json(userInfoBean));
    }

    public CommonConfigBean getCommonConfigBean() {
        this.commonConfigBean = GsonUtil.json2Obj(MKUtil.getString("common_config", ""), CommonConfigBean.class);
        return commonConfigBean;
    }

    public void setCommonConfigBean(CommonConfigBean commonConfigBean) {
        this.commonConfigBean = GsonUtil.json2Obj(GsonUtil.obj2Json(commonConfigBean), CommonConfigBean.class);
        MKUtil.put("common_config", GsonUtil.obj2Json(commonConfigBean));
    }

    public void setPhone(String userPhone) {
        phone = userPhone;
        MKUtil.put(USER_PHONE, userPhone);
    }

    /**
     * Resets the id, both tokens, the phone and the gender to "" in memory and in storage;
     * user_data, common_config and the verify status stay stored.
     */
    public void clear() {
        saveUserCid("");
        saveUserToken("");
        saveUserRyToken("");
        setPhone("");
        saveGender("");
    }

    public void logout() {
        clear();
    }

    /**
     * Login is judged only by a non-empty user id, so after clear this returns false even if other
     * data remains.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(getUid());
    }

    public void setVerifyStatus(int status) {
        this.verifyStatus = status;
        MKUtil.put(VERIFY_STATUS, status);
    }

    public int getVerifyStatus() {
        this.verifyStatus = MKUtil.getInt(VERIFY_STATUS, 0);
        return verifyStatus;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getGender() {
        if (TextUtils.isEmpty(gender)) {
            gender = MKUtil.getString("user_gender", "");
        }
        return gender;
    }

    synchronized public void saveGender(String gender) {
        this.gender = gender;
        MKUtil.put("user_gender", gender);
    }

    public boolean isBoy() {
        return "1".equals(getGender());
    }

    /**
     * Reads is_vip from the cached bean only once getUserInfoBean or setUserInfoBean has loaded
     * one; before that it returns the last value, initially null, which makes isVip false.
     */
    public String getIsVip() {
        if (userInfoBean != null) {
            isVip = userInfoBean.is_vip;
        }
        return isVip;
    }

    /**
     * 是否是VIP
     */
    public boolean isVip() {
        return "one".equals(getIsVip());
    }

    public boolean isAuth() {
        if (userInfoBean != null) {
            return "1".equals(userInfoBean.is_auth);
        }
        return false;
    }

    /**
     * 是否是搭子
     */
    public boolean is_partner() {
        if (userInfoBean != null) {
            return "1".equals(userInfoBean.is_partner);
        }
        return false;
    }

    /**
     * 对方不是自己且与自己性别不同时，才能查看其主页
     */
    public boolean isCanSeeHomePage(String friend_user_id, String friend_gender) {
        // The id check runs first, so the user's own id gives false whatever the gender; otherwise
        // an equal gender gives false. For example, own gender "1" and a different user with
        // gender "2" gives true.
        if (getUid().equals(friend_user_id)) {
            return false;
        } else if (getGender().equals(friend_gender)) {
            return false;
        }
        return true;
    }


    public boolean isOpenDialog() {
        return isOpenDialog;
    }

    public void setOpenDialog(boolean openDialog) {
        isOpenDialog = openDialog;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    //是否遮掩显示 true为要遮掩  false为正常图片
    public boolean getIsMask(String girl_switch, String is_vip) {

        // A VIP of either gender always gets false. A non-VIP whose gender is "1" gets true only
        // when girl_switch is "1". Any other non-VIP gets true only when the viewed is_vip is
        // "one", e.g. gender "2", non-VIP, is_vip "one" gives true.
        if (UserManager.getInstance().isBoy()) {//本人是男生
            if (UserManager.getInstance().isVip()) {//本人是 VIP
                return false;//VIP  不遮掩显示
            } else {
                if ("1".equals(girl_switch)) {
                    return true;
                } else {
                    return false;
                }
            }
        } else {//本人是女生
            if (UserManager.getInstance().isVip()) {//VIP  不遮掩显示
                return false;
            } else {//非VIP
                if ("one".equals(is_vip)) {
                    return true;
                } else {
                    return false;
                }
            }
        }
    }


    public String formatProfileSummary(String weight, String height, String occupation_arr) {

        // Joins the non-empty parts with "·" and adds the units cm and kg. A separator goes before
        // weight only if height is present, and before occupation if either came first. For
        // example, height "170", empty weight and occupation "IT" give "170cm·IT"; all empty gives
        // "".
        StringBuilder userInfo = new StringBuilder();
        if (!TextUtils.isEmpty(height)) {
            userInfo.append(height).append("cm");
        }
        if (!TextUtils.isEmpty(weight)) {
            if (!TextUtils.isEmpty(height)) {
                userInfo.append("·");
            }
            userInfo.append(weight).append("kg");
        }
        if (!TextUtils.isEmpty(occupation_arr)) {
            if (!TextUtils.isEmpty(weight) || !TextUtils.isEmpty(height)) {
                userInfo.append("·");
            }
            userInfo.append(occupation_arr);
        }
        return userInfo.toString();
    }


    /**
     * 昵称和备注
     */
    public String nickAliasName(String nickname, String alias) {
        // "Tom" and "T" give "Tom(T)"; an empty nickname with alias "T" gives "(T)"; both empty
        // give "".
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(nickname)) {
            sb.append(nickname);
        }
        if (!TextUtils.isEmpty(alias)) {
            sb.append("(" + alias + ")");
        }
        return sb.toString();
    }

    public String getAudio_money() {
        return audio_money;
    }

    public void setAudio_money(String audio_money) {
        this.audio_money = audio_money;
    }

    public String getVideo_money() {
        return video_money;
    }

    public void setVideo_money(String video_money) {
        this.video_money = video_money;
    }
}
