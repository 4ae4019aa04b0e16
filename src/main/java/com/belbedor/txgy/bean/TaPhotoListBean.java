/*
 * Groups MyPhotoListBean items into four lists, one each for videos, fire, paid and public images.
 */
package com.belbedor.txgy.bean;

import java.util.List;

public class TaPhotoListBean {
    public List<MyPhotoListBean> video;
    public List<MyPhotoListBean> image_fire;//阅后即焚
    public List<MyPhotoListBean> image_pay;//付费私照
    public List<MyPhotoListBean> image_pub;//公开私照
}
