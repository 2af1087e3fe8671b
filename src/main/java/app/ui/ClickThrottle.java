/*
 * Throttles taps through one static timestamp shared by all callers; a check passes only after
 * strictly more than the interval has elapsed.
 */
package app.ui;

/**
 * 一些节流检测的方法
 * */
public class ClickThrottle {

    public static long lastTriggerTime;

    public static boolean allowClick() {
        return checkInterval(1000L);
    }

    public static boolean checkInterval(long interval) {
        if (System.currentTimeMillis() - lastTriggerTime > interval) {
            lastTriggerTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }
}
