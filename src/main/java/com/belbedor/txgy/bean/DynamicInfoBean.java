/*
 * Holds one post as shown in a list: its id, state, text, location, like and comment counts, the
 * attached media as DynamicImageBean items, and the author's profile fields. Most numbers arrive
 * as strings; only great_num is an int, so the like count can be changed with plain arithmetic
 * while comments_num needs parsing first.
 */
package com.belbedor.txgy.bean;

import java.util.List;

public class DynamicInfoBean {
    /**
     * 动态id
     */
    public String id;
    /**
     * 状态
     */
    public String status;
    /**
     * 是否定制动态，-1不是，1是
     */
    public String is_hot;
    /**
     * 用户id
     */
    public String user_id;
    public String gender;
    /**
     * 1已关注 0 未关注
     */
    public String is_follow;
    /**
     * 动态内容
     */
    public String content;
    public String location;
    /**
     * 点赞数
     */
    public int great_num;
    /**
     * 点赞状态 0没点 1点了
     */
    public String is_zan;
    /**
     * 评论数
     */
    public String comments_num;
    /**
     * 动态写实 1有 2没有
     */
    public String have_source;
    /**
     * 创建时间
     */
    public String createtime;
    /**
     * 多媒体
     */
    public List<DynamicImageBean> img_list;
    /**
     * 创建时间
     */
    public String createtime_txt;
    public String alias_name;
    public String age;
    public String look_num;
    public String nickname;
    public String avatar;
    public String is_vip;
    public String is_auth;
    public String girl_switch;
}
