package com.belbedor.txgy.bean;

/**
 * 根据用户id获取用户关注总数和粉丝数接口
 */
public class DataNumBean {
    /**
     * 用户Id
     */
    public String user_id;
    /**
     * 关注数量
     */
    public String follow_num;
    /**
     * 粉丝数量
     */
    public String fans_num;

    /**
     * 动态数
     */
    public String dynamic_num;

    /**
     * 点赞数
     */
    public String great_num;


    /**
     * 评论数
     */
    public String comment_num;


    /**
     * 访客数
     */
    public String visit_num;

}
