/*
 * Thin static wrapper over the default EventBus. Register and unregister check the current state
 * first, so repeated calls do nothing.
 */
package com.belbedor.txgy.util;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus 封装：事件对象原样发送（如 Integer 类型的事件码、LoginEvent）。
 */
public class EventBusUtil {

    public static void register(Object subscriber) {
        // EventBus throws if an object is registered twice; this guard makes a second register a
        // no-op.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void sendEvent(Object event) {
        // Delivered to subscribers whose @Subscribe parameter type matches the event's class.
        EventBus.getDefault().post(event);
    }
}
