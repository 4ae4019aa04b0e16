/*
 * Holds one token response in public fields named like its keys, accessed directly without
 * getters.
 */
package com.belbedor.txgy.bean;

/**
 * 微信授权 access_token 接口的返回
 */
public class AccessToken {
    public String access_token;
    public int expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;
}
