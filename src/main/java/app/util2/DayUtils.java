/*
 * Day arithmetic on millisecond timestamps; each method measures from the local midnight that
 * startOfDay finds in the default time zone.
 */
package app.util2;

import ocr.translate.Logger2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DayUtils {
    /**
     * Whole days between the two local midnights, negative when end is earlier. Division
     * truncates, so a 23-hour day across a daylight-saving change counts as 0.
     */
    public static long spanDays(long start, long end) {
        start = startOfDay(start);
        end = startOfDay(end);
        long span = end - start;
        long spanDays = span / 86400000L;
        Logger2.logDebugWithTag("STDayUtils", "spanDays: " + spanDays);
        return spanDays;
    }

    public static long startOfDay(long timestamp) {
        // A round trip through a date-only string drops the time of day; on failure 0 is returned.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            String date = sdf.format(new Date(timestamp));
            timestamp = sdf.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0L;
        }
        return timestamp;
    }

    public static boolean isToday(long time, long now) {
        long day = startOfDay(now);
        long delta = time - day;
        // True for times from now's local midnight up to, but not including, 24 hours later.
        return delta >= 0 && delta < 86400000L;
    }

    public static boolean isTomorrow(long time, long now) {
        long day = startOfDay(now);
        // True when time lies after the point 24 hours before now's local midnight, up to and
        // including that midnight.
        long delta = day - time;
        return delta > 0 && delta <= 86400000L;
    }
}
