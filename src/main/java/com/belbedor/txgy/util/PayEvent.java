package com.belbedor.txgy.util;

/**
 * 支付完成事件，支付页收到后刷新用户信息并关闭
 */
public class PayEvent {
}
