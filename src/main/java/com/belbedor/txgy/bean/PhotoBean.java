/*
 * Describes one popup page with a type code, a pay flag, a read flag and an image address.
 * photoBeanList builds a fixed list of four entries with types 1 to 4 that all share one address;
 * only type 4 has isPay true, and isRead stays false in all of them.
 */
package com.belbedor.txgy.bean;

import java.util.ArrayList;
import java.util.List;

public class PhotoBean {
    /**
     * 1真人认证 2支付宝认证  3vip    4.无法解锁私聊  5.已读
     * 1真人照示例接口   2支付宝认证示例接口  3vip说明接口
     */
    public int type;
    /**
     * 是否展示支付  框框
     */
    public boolean isPay;
    /**
     * 展示图片
     */
    public String url;
    /**
     * 是否已读
     */
    public boolean isRead;
    /**
     * Leaves isRead false; photoBeanList uses only this form.
     */
    public PhotoBean(int type, boolean isPay, String url) {
        this.type = type;
        this.isPay = isPay;
        this.url = url;
    }

    /**
     * isRead comes before isPay here, the reverse of the other constructor's single flag position,
     * so swapping the booleans silently swaps the flags.
     */
    public PhotoBean(int type, boolean isRead, boolean isPay, String url) {
        this.type = type;
        this.isRead = isRead;
        this.isPay = isPay;
        this.url = url;
    }

    public static List<PhotoBean> photoBeanList(){
        List<PhotoBean> lists = new ArrayList<>();
        lists.add(new PhotoBean(1,false,"https://t7.baidu.com/it/u=4162611394,4275913936&fm=193&f=GIF"));
        lists.add(new PhotoBean(2,false,"https://t7.baidu.com/it/u=4162611394,4275913936&fm=193&f=GIF"));
        lists.add(new PhotoBean(3,false,"https://t7.baidu.com/it/u=4162611394,4275913936&fm=193&f=GIF"));
        lists.add(new PhotoBean(4,true,"https://t7.baidu.com/it/u=4162611394,4275913936&fm=193&f=GIF"));
        return lists;
    }
}
