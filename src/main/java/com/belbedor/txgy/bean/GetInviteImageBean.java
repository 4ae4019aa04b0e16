/*
 * Carries the invite poster image addresses as a list plus one invite link.
 */
package com.belbedor.txgy.bean;

import java.util.List;

public class GetInviteImageBean {
    /** 邀请海报图片地址 */
    public List<String> img_arr;
    /** 邀请链接 */
    public String invite_url;
}
