/*
 * Static shortcuts to the default EventBus; postSticky also keeps the latest event of its type for
 * subscribers that register later.
 */
package app.util2;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper<T> {

    public static boolean isRegistered(Object obj) {
        return EventBus.getDefault().isRegistered(obj);
    }

    public static void register(Object obj) {
        EventBus.getDefault().register(obj);
    }

    public static void unregister(Object obj) {
        EventBus.getDefault().unregister(obj);
    }

    public static <T> void post(T obj) {
        EventBus.getDefault().post(obj);
    }

    public static void postSticky(Object obj) {
        EventBus.getDefault().postSticky(obj);
    }

}
