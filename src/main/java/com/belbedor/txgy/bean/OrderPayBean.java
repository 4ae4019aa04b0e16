/*
 * Holds an order number with its pay value and price, all as strings.
 */
package com.belbedor.txgy.bean;

public class OrderPayBean {
    public String order_sn;
    public String pay;
    public String price;
}
