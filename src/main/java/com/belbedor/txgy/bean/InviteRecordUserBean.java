/*
 * Holds one invited-user row with avatar, nickname, id, sort and totals, all as strings.
 */
package com.belbedor.txgy.bean;

public class InviteRecordUserBean {
    public String son_money;
    public String son_num;
    public String avatar;
    public String sort;
    public String nickname;
    public String user_id;
}
