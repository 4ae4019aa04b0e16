/*
 * Holds one user card's profile fields, including a greeting word and the vip and auth flags, all
 * as strings with no logic.
 */
package com.belbedor.txgy.bean;

public class RandomUserBean {
    public String avatar;
    public String gender;
    public String age;
    public String weight;
    public String height;
    public String occupation_arr;
    public String nickname;
    public String alias_name;
    public String user_id;
    public String girl_switch;
    public String greet_word;
    public String is_vip;
    public String is_auth;
}
