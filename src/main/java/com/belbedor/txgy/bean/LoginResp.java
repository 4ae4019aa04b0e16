/*
 * Pairs the logged-in UserInfoBean with a mobile number string in one response.
 */
package com.belbedor.txgy.bean;

public class LoginResp {
    /**
     * userinfo
     */
    public UserInfoBean userinfo;


    /**
     * mobile
     */
    public String mobile;

}
