/*
 * Plain string fields describing one user entry with a creation time; it has no behavior of its
 * own.
 */
package com.belbedor.txgy.bean;

public class VisitorBean {

    public String user_id;
    public String nickname;
    public String is_vip;
    public String girl_switch;
    public String alias_name;
    public String avatar;
    public String gender;
    public String createtime_attr;
    public String is_auth;
    public String forever_on;
}
