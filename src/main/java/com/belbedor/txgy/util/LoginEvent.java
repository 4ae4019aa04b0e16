package com.belbedor.txgy.util;

/**
 * 注册/登录完成事件，收到后关闭登录页
 */
public class LoginEvent {
}
