/*
 * Static shortcuts to the process-wide default EventBus, so senders and subscribers share one bus
 * without passing it around.
 */
package com.evrovan.translator.base;

import org.greenrobot.eventbus.EventBus;

public class BusUtil<T> {

    public static void register(Object object) {
        EventBus.getDefault().register(object);
    }

    public static boolean isRegister(Object object) {
        return EventBus.getDefault().isRegistered(object);
    }

    public static void unregister(Object object) {
        EventBus.getDefault().unregister(object);
    }

    public static void sendEvent(BaseBusEvent event) {
        EventBus.getDefault().post(event);
    }

    public static <T> void sendEvent(T event) {
        EventBus.getDefault().post(event);
    }

    /**
     * The bus also keeps a sticky event as the latest of its class and delivers it to subscribers
     * that register later.
     */
    public static void sendStickyEvent(BaseBusEvent event) {
        EventBus.getDefault().postSticky(event);
    }

}
