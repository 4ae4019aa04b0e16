package com.belbedor.txgy.bean;

//解锁vip周榜判断
public class UnlockBean {
    /**
     * 解锁vip周榜判断 0 不可以 1 可以
     */
    public int unlock_chatup;
}
