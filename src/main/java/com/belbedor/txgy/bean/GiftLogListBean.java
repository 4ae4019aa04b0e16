/*
 * Holds one gift record line: a nickname, a text and a formatted date.
 */
package com.belbedor.txgy.bean;

/**
 * 礼物记录
 */
public class GiftLogListBean {
    public String nickname;
    public String text;
    public String createtime_attr;//年-月-日
}
