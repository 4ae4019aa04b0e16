/*
 * Holds one banner entry's id, title, image and content as plain public fields, with no logic.
 */
package com.belbedor.txgy.bean;

public class BannerBean {
    /**
     *
     * id
     */
    public int banner_id;

    /**
     * 标题
     */
    public String title;
    /**
     * 图片
     */
    public String image;
    /**
     * 内容
     */
    public String content;
}
