/*
 * Holds app-wide configuration values as public fields, most of them strings even where they carry
 * counts or coin amounts. DataBean.getVipInfo reads the unlock counts and vip_fire_leng from it to
 * build the VIP privilege texts, so those fields shape what users see there.
 */
package com.belbedor.txgy.bean;

public class CommonConfigBean{
    /**
     * 视频需要金币
     */
    public String video_money;
    public String set_customer_service;
    /**
     * 声音需要金币
     */
    public String audio_money;
    public String x_parent_money;
    /**
     * 周榜一级比例
     */
    public String y_parent_rate;
    /**
    公告内容
            */
    public String chat_announ;
    public String settle_in_url;
    public String customer_service_url;
    public int fire_leng;
    public String cmt_blurred_vision;
    /**
     * DataBean.getVipInfo concatenates this into a seconds label, e.g. 10 gives "浏览私照10秒".
     */
    public int vip_fire_leng;
    public  String unlock_weixin_num;//微信解锁次数  999无限次
    public  String unlock_chat_num;//私聊解锁次数  999无限次
    //**解锁金币
    public  String unlock_weixin_money;
    public  String unlock_chat_money;

    public String unlock_chatup_pub;
    public String unlock_chatup_girl;
    public String unlock_chatup_vip;

    //**是否需要邀请码
    public String need_invite_code;

    //是否审核状态 0没审核 1有审核
    public String ios_is_process;

}
