/*
 * Holds invite summary figures: score, money and the two totals, all as strings.
 */
package com.belbedor.txgy.bean;

/**
 * 我的邀请详情
 */
public class MyInviteRecordBean {
    public String score;
    public String money;
    /**
     * 用户总收益
     */
    public String son_money;
    /**
     * 邀请总数
     */
    public String son_num;
}
