/*
 * Carries one target user id, to_uid, as a string field.
 */
package com.belbedor.txgy.bean;

public class DebutanteBean {
    /**
     * 用户id
     */
    public String to_uid;
}
