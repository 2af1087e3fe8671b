package app.util2;

import m.a.a.c_2;

public class EventBusHelper<T> {

    public static boolean isRegistered(Object obj) {
        return c_2.c().h(obj);
    }

    public static void unregister(Object obj) {
        c_2.c().n(obj);
    }

    public static <T> void post(T obj) {
        c_2.c().j(obj);
    }

    public static void postSticky(Object obj) {
        c_2.c().p(obj);
    }

}
