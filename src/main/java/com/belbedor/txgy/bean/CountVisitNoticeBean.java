/*
 * Holds a single count string in num; getVisit_num and setVisit_num read and write that same field
 * despite their different name.
 */
package com.belbedor.txgy.bean;

public class CountVisitNoticeBean {

    /**
     *未查看的按日期来的统计
     */

    public String num;




    public String getVisit_num() {
        return num;
    }

    public void setVisit_num(String visit_num) {
        this.num = visit_num;
    }
}
