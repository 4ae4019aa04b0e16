/*
 * Carries one comment row: the comment's id, text and times, plus the commenter's profile fields
 * such as avatar, nickname, gender and the vip and switch flags. All fields are public and there
 * are no methods, so every value stays exactly as it was filled in.
 */
package com.belbedor.txgy.bean;

public class CommentBean {
    public String cmt_blurred_vision;
    /**
     * 头像
     */
    public String avatar;
    /**
     * 昵称
     */
    public String nickname;
    /**
     * 性别
     */
    public String gender;
    /**
     * 靓号
     */
    public String alias_name;
    /**
     * 是否vip
     */
    public String is_vip;
    /**
     * 女神开关
     */
    public String girl_switch;
    /**
     * 当前时间
     */
    public String time_date;
    public int cmt_num;
    /**
     * 评论id
     */
    public int comments_id;
    /**
     * 时间
     */
    public String createtime;
    /**
     * 评论内容
     */
    public String comments;
    /**
     * 用户id
     */
    public String user_id;
}
