/*
 * Holds one recharge record with its time, amount and diamonds, and turns its paytype code into a
 * label.
 */
package com.belbedor.txgy.bean;

/**
 * 钻石记录接口
 */
public class RechargeLogListBean {
    public String createtime_attr;
    public String payamount;
    /**
     * 支付方式
     * 1支付宝支付
     * 2微信支付
     * 3苹果内购
     * 4余额支付  “钻石消费”
     */
    public int paytype;
    public String diamond;
    /**
     * Maps codes 1 to 4 to their labels; 0 or any other code returns "无".
     */
    public String getPayType(){
        switch (paytype){
            case 1:
                return "支付宝";
            case 2:
                return "微信";
            case 3:
                return "苹果内购";
            case 4:
                return "余额";
            default:
                return "无";
        }
    }
}
