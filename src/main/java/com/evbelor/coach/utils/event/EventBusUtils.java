package com.evbelor.coach.utils.event;

import org.greenrobot.eventbus.EventBus;

/**
 * Shortcuts to the default EventBus.
 */
public class EventBusUtils {

    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    /**
     * Only subscribers registered right now get it; postSticky reaches later ones.
     */
    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    // Kept for subscribers that register later (WeChat auth result 1016).
    public static void postSticky(Object event) {
        EventBus.getDefault().postSticky(event);
    }
}
