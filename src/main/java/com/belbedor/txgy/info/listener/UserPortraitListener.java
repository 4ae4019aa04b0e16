/*
 * Callback passing birthday, height, weight and avatar URL as strings.
 */
package com.belbedor.txgy.info.listener;

/**
 * @Description:点击保存按钮时候的回调
 */
public interface UserPortraitListener {
    void editInfo(String birthday, String height,String weight,String avatarUrl);
}
