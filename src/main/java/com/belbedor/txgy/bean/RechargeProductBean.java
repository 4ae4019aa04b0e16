package com.belbedor.txgy.bean;

/**
 * 充值商品
 */
public class RechargeProductBean {
    //是否开启标签
    public String lable;
    //赠送钻石
    public String zengsong_diamond;
    //商品id
    public String good_id;
    //价格
    public String price;
    //数量
    public String diamond;
}
