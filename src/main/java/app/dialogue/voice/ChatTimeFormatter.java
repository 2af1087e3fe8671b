/*
 * Formats preTime as a chat timestamp relative to curTime. When DayUtils.isToday holds for the
 * pair it shows the time only. When DayUtils.isTomorrow holds it adds a fixed day prefix, and
 * otherwise it shows the full year, month and day. The 24-hour setting is read from the
 * application instance. In 12-hour mode a prefix is chosen by whether preTime's hour is before 12.
 */
package app.dialogue.voice;

import android.text.format.DateFormat;

import com.evrovan.translator.app.SogouApplication;

import app.util2.DayUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

public final class ChatTimeFormatter {

    public static final ChatTimeFormatter INSTANCE = new ChatTimeFormatter();

    @NotNull
    public final String formatChatTime(long preTime, long curTime) {
        Date curDate = new Date(curTime);
        Calendar curCalendar = Calendar.getInstance();
        curCalendar.clear();
        curCalendar.setTime(curDate);

        Date preDate = new Date(preTime);
        Calendar preCalendar = Calendar.getInstance();
        preCalendar.clear();
        preCalendar.setTime(preDate);

        // Read on every call, so a change to the system clock setting applies to the next format
        // without a restart.
        boolean is24Hour = DateFormat.is24HourFormat(SogouApplication.Companion.getInstance());
        String pattern;
        if (DayUtils.isToday(preTime, curTime)) {
            if (is24Hour) {
                pattern = "HH:mm";
            } else if (preCalendar.get(Calendar.HOUR_OF_DAY) < 12) {
                pattern = "上午 hh:mm";
            } else {
                pattern = "下午 hh:mm";
            }
        } else if (DayUtils.isTomorrow(preTime, curTime)) {
            if (is24Hour) {
                pattern = "昨天 HH:mm";
            } else if (preCalendar.get(Calendar.HOUR_OF_DAY) < 12) {
                pattern = "昨天 上午hh:mm";
            } else {
                pattern = "昨天 下午hh:mm";
            }
        } else {
            if (is24Hour) {
                pattern = "yyyy年MM月dd日 HH:mm";
            } else if (preCalendar.get(Calendar.HOUR_OF_DAY) < 12) {
                pattern = "yyyy年MM月dd日 上午hh:mm";
            } else {
                pattern = "yyyy年MM月dd日 下午hh:mm";
            }
        }
        // A new SimpleDateFormat is built on each call, using the default locale and time zone.
        return new SimpleDateFormat(pattern).format(preDate);
    }
}
