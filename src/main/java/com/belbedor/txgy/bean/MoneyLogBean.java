package com.belbedor.txgy.bean;

/**
 * 余额记录接口
 */
public class MoneyLogBean {
    /**
     * 创建时间
     */
    public String createtime_attr;
    /**
     * 用余额钱
     */
    public String memo;
    /**
     * 余额数量
     */
    public String money;
    /**
     * 记录id
     */
    public String log_id;
}
