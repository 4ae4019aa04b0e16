package com.belbedor.txgy.bean;

/**
 * 自己主页数据
 */
public class RongUserInfoBean {
    /**
     * Fields used for one's own home page.
     */
    public String avatar;//头像
    public String nickname;//昵称
    public String gender;//性别
    public String alias_name;//靓号
    public String forever_on;//永在商会标识勋章
    public String girl_switch; //女神开关
    public String is_vip; //是否vip
    public String bg_home;//个人中心背景图
}
