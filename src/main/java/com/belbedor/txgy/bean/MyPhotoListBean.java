/*
 * Describes one media item of a user's album, with its address, type and status ints, a coin
 * value, and isChoose for selection state; TaPhotoListBean groups these items by category.
 */
package com.belbedor.txgy.bean;

public class MyPhotoListBean {
    public String id;
    /**
     * 文件地址
     */
    public String image;
    /**
     * 多媒体类型
     */
    public String file_type;

    /**
     * 阅后即焚状态 1开启状态，2关闭状态
     *
     * //0为图片  !0为视频，1为阅后即焚开启中，2阅后即焚已关
     */
    public int type_status;

    /**
     * 阅后即焚状态 1开启状态，2关闭状态
     */
    public int look_status;
    public int look_leng;
    public int status;

    public int coin;
    public boolean isChoose;
    public String user_id;

}
