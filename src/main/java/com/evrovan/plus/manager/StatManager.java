package com.evrovan.plus.manager;

/**
 * Time helpers of the counted events.
 */
public final class StatManager {

    private static final long HOUR_MILLIS = 60L * 60L * 1000L;

    private StatManager() {
    }

    /** The end of the hour that the time lies in (epoch milliseconds); a whole hour stays as is. */
    public static long ceilingOfCurrentHour(long timeMillis) {
        long rest = timeMillis % HOUR_MILLIS;
        return rest == 0 ? timeMillis : timeMillis - rest + HOUR_MILLIS;
    }
}
