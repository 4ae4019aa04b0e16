/*
 * Holds a single int field, unlock_status, with no logic.
 */
package com.belbedor.txgy.bean;

public class UnlockStatusResp {
    public int unlock_status;
}
