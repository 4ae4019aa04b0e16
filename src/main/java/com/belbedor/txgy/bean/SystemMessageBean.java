package com.belbedor.txgy.bean;

/**
 * 系统消息
 */
public class SystemMessageBean {
    /**
     * 内容
     */
    public String content;
    /**
     * 创建时间
     */
    public String createtime;
    /**
     * 时间
     */
    public String createtime_attr;
    /**
     * id
     */
    public int id;
    /**
     * 消息状态 1未读 2已读
     */
    public String msg_status;
    /**
     * 标题
     */
    public String title;
    /**
     * 用户id
     */
    public int user_id;
}
