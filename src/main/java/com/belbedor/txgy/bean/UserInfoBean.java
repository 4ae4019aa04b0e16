/*
 * Holds one user's profile as public fields and implements Parcelable so it can travel in a
 * Parcel; UserManager also stores it as JSON under the key user_data. The protected constructor
 * and writeToParcel work as a pair: every value is written and read back in one fixed sequence. A
 * field added to one side must be added to the other at the same position, or each later value is
 * read into the wrong field.
 */
package com.belbedor.txgy.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class UserInfoBean implements Parcelable {

    /**
     * Factory that Parcel-based code uses to rebuild instances; createFromParcel hands off to the
     * protected constructor, and newArray only allocates an array of nulls of the requested
     * length.
     */
    public static final Creator<UserInfoBean> CREATOR = new Creator<UserInfoBean>() {
        @Override
        public UserInfoBean createFromParcel(Parcel in) {
            return new UserInfoBean(in);
        }

        @Override
        public UserInfoBean[] newArray(int size) {
            return new UserInfoBean[size];
        }
    };

    /**
     * Most values are kept as strings even when numeric or flag-like; UserManager compares is_vip
     * with "one" and is_auth and is_partner with "1".
     */
    public String user_id;
    public String token;
    public String nickname;
    public String age;
    public String mobile;
    public String bio;
    public String score;
    public String avatar;
    public String gender;
    public String birthday;
    public String wx_id;
    public String height;
    public String weight;
    public String master_city;
    public String point_city;
    public String characters;
    public String relation;
    public String occupation;
    public String label;
    /**
     * The _arr fields are single strings, while the matching _array fields further down hold lists
     * of TagChooseBean.
     */
    public String characters_arr;
    public String relation_arr;
    public String occupation_arr;
    public String label_arr;
    public String have_follow;
    public String is_auth;
    public String distance_str;
    public String lng;
    public String lat;
    /**
     * A numeric distance, parceled as a long, kept next to the text form in distance_str.
     */
    public long distance;
    public String on_line;
    public String is_vip;
    public String video_count;
    public String image_count;
    public String nearby_hide;
    public String distance_hide;
    public String girl_switch;
    public int need_edit;

    /**
     * Returns "0" when video_count is null or empty, so callers can show a count without a null
     * check; any other value, numeric or not, is returned unchanged, e.g. null gives "0" and "12"
     * gives "12".
     */
    public String getVideo_count() {
        if (TextUtils.isEmpty(video_count)) {
            return "0";
        }
        return video_count;
    }

    /**
     * Same empty-to-"0" fallback as getVideo_count, applied to image_count.
     */
    public String getImage_count() {
        if (TextUtils.isEmpty(image_count)) {
            return "0";
        }
        return image_count;
    }

    public List<String> avatar_arr;
    public List<TagChooseBean> characters_array;
    public List<TagChooseBean> relation_array;
    public List<TagChooseBean> label_array;
    public List<TagChooseBean> occupation_array;
    public List<PersonDynamicBean> dynamic_arr;
    public List<MyPhotoListBean> photo_array;
    public String unlock_weixin_status;
    public String alias_name;
    public String vip_end_time_attr;
    public int first_recharge;
    public String ry_token;
    public int unlock_chatup;//是否解锁强制聊天

    public String true_name;//真实姓名
    public String true_code;//身份证
    public String wechat_name;//微信收款昵称
    public String wechat;//微信号码
    public String alipay_name;//支付宝姓名
    public String alipay;//支付宝账号


    public String is_partner;

    public String play_city;
    public String similar_rate;//匹配度
    public String forever_on;
    public String invite_code;

    /**
     * Reads values in exactly the sequence writeToParcel writes them; ry_token comes third here
     * although it is declared far lower, and it must stay third to match the third write. Each
     * read must also use the same type as its write (string, long, int or list), because a Parcel
     * carries no field names.
     */
    protected UserInfoBean(Parcel in) {
        user_id = in.readString();
        token = in.readString();
        ry_token = in.readString();
        nickname = in.readString();
        age = in.readString();
        mobile = in.readString();
        bio = in.readString();
        score = in.readString();
        avatar = in.readString();
        gender = in.readString();
        birthday = in.readString();
        wx_id = in.readString();
        height = in.readString();
        weight = in.readString();
        master_city = in.readString();
        point_city = in.readString();
        characters = in.readString();
        relation = in.readString();
        occupation = in.readString();
        label = in.readString();
        characters_arr = in.readString();
        relation_arr = in.readString();
        occupation_arr = in.readString();
        label_arr = in.readString();
        have_follow = in.readString();
        is_auth = in.readString();
        distance_str = in.readString();
        lng = in.readString();
        lat = in.readString();
        // distance is the only long; need_edit, first_recharge and unlock_chatup are the only
        // ints; everything else is a string or a list.
        distance = in.readLong();
        on_line = in.readString();
        is_vip = in.readString();
        video_count = in.readString();
        image_count = in.readString();
        nearby_hide = in.readString();
        distance_hide = in.readString();
        girl_switch = in.readString();
        need_edit = in.readInt();
        avatar_arr = in.createStringArrayList();
        // The four tag lists are read with TagChooseBean.CREATOR in the order characters,
        // relation, label, occupation, which differs from declaration order but matches
        // writeToParcel.
        characters_array = in.createTypedArrayList(TagChooseBean.CREATOR);
        relation_array = in.createTypedArrayList(TagChooseBean.CREATOR);
        label_array = in.createTypedArrayList(TagChooseBean.CREATOR);
        occupation_array = in.createTypedArrayList(TagChooseBean.CREATOR);
        unlock_weixin_status = in.readString();
        alias_name = in.readString();
        vip_end_time_attr = in.readString();
        first_recharge=in.readInt();
        unlock_chatup = in.readInt();
        true_name = in.readString();
        true_code = in.readString();
        wechat_name = in.readString();
        wechat = in.readString();
        alipay_name = in.readString();
        alipay = in.readString();
        is_partner = in.readString();
        play_city = in.readString();
        similar_rate = in.readString();
        forever_on = in.readString();
        invite_code = in.readString();
    }

    /**
     * Returns 0, so the parcel is declared to hold no special objects such as file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the same fixed sequence the constructor reads; the flags argument is not
     * consulted.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_id);
        dest.writeString(token);
        dest.writeString(ry_token);
        dest.writeString(nickname);
        dest.writeString(age);
        dest.writeString(mobile);
        dest.writeString(bio);
        dest.writeString(score);
        dest.writeString(avatar);
        dest.writeString(gender);
        dest.writeString(birthday);
        dest.writeString(wx_id);
        dest.writeString(height);
        dest.writeString(weight);
        dest.writeString(master_city);
        dest.writeString(point_city);
        dest.writeString(characters);
        dest.writeString(relation);
        dest.writeString(occupation);
        dest.writeString(label);
        dest.writeString(characters_arr);
        dest.writeString(relation_arr);
        dest.writeString(occupation_arr);
        dest.writeString(label_arr);
        dest.writeString(have_follow);
        dest.writeString(is_auth);
        dest.writeString(distance_str);
        dest.writeString(lng);
        dest.writeString(lat);
        dest.writeLong(distance);
        dest.writeString(on_line);
        dest.writeString(is_vip);
        dest.writeString(video_count);
        dest.writeString(image_count);
        dest.writeString(nearby_hide);
        dest.writeString(distance_hide);
        dest.writeString(girl_switch);
        dest.writeInt(need_edit);
        dest.writeStringList(avatar_arr);
        // writeTypedList pairs with createTypedArrayList in the constructor, and each
        // TagChooseBean element is written through its own Parcelable implementation.
        dest.writeTypedList(characters_array);
        dest.writeTypedList(relation_array);
        dest.writeTypedList(label_array);
        dest.writeTypedList(occupation_array);
        dest.writeString(unlock_weixin_status);
        dest.writeString(alias_name);
        dest.writeString(vip_end_time_attr);
        dest.writeInt(first_recharge);
        dest.writeInt(unlock_chatup);
        dest.writeString(true_name);
        dest.writeString(true_code);
        dest.writeString(wechat_name);
        dest.writeString(wechat);
        dest.writeString(alipay_name);
        dest.writeString(alipay);

        // The group from is_partner to invite_code comes last on both sides, so appending new
        // fields after it in both methods leaves earlier positions unchanged.
        dest.writeString(is_partner);
        dest.writeString(play_city);
        dest.writeString(similar_rate);
        dest.writeString(forever_on);
        dest.writeString(invite_code);
    }
}
