/*
 * Holds one mobile number string, with no other fields or logic.
 */
package com.belbedor.txgy.bean;

/**
 * 获取手机号
 */
public class PhoneBean {
    public String mobile;
}
