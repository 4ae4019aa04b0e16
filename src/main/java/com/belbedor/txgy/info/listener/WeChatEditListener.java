/*
 * Callback that hands back one edited string, the weChatInfo value.
 */
package com.belbedor.txgy.info.listener;

public interface WeChatEditListener {
    void weChatInfo( String weChatInfo);
}
