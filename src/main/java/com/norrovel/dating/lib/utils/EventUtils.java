/*
 * Thin wrappers over the default EventBus instance.
 */
package com.norrovel.dating.lib.utils;

import org.greenrobot.eventbus.EventBus;

public class EventUtils {
    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void registerEventBus(Object subscriber) {
        // EventBus throws when a subscriber registers twice, so the check makes repeated calls
        // harmless; unregister has no such check.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregisterEventBus(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}
