/*
 * Pairs a selection flag with an int tag, both set through the constructor.
 */
package com.belbedor.txgy.bean;

public class RechargeBean {
    public boolean isSelect;
    public int tag;

    public RechargeBean(boolean isSelect, int tag) {
        this.isSelect = isSelect;
        this.tag = tag;
    }
}
