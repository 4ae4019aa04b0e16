/*
 * One VIP purchase option with its name, prices, id and status.
 */
package com.belbedor.txgy.bean;

public class VIPGoodsBean {

    public String name;
    public String old_price;
    public String now_price;
    public String vip_id;
    public int status;
}
