/*
 * Callback that hands back the edited gender and nickname on save.
 */
package com.belbedor.txgy.info.listener;

public interface NickInfoListener {
    //点击保存按钮的回调
    void editOk(String gender,String nickname );
}
