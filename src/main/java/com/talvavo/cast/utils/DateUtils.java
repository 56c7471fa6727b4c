/*
 * Formats millisecond durations as clock strings in three separate ways: manual zero-padding, a
 * GMT SimpleDateFormat, and java.util.Formatter. Each drops the hour field when the value is under
 * one hour, and none keeps state between calls.
 */
package com.talvavo.cast.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    /**
     * Truncates to whole seconds, then splits them into hours, minutes and seconds. For example,
     * 3725000 ms is 3725 s, which gives 1 h, 2 min, 5 s and "01:02:05". Hours of 10 or more print
     * without an added zero.
     */
    public static String getDurationInString(long millis) {
        if (millis == 0) {
            return "00:00";
        }
        long secondTemp = millis / 1000;
        long hourTemp; // 时
        long minuteTemp; // 分
        long secondTempSec; // 秒
        String hour, minute, second;
        hourTemp = secondTemp / 3600;
        minuteTemp = (secondTemp - 3600 * hourTemp) / 60;
        secondTempSec = (secondTemp - 3600 * hourTemp) - 60 * minuteTemp;
        if (hourTemp != 0) {
            hour = hourTemp < 10 ? "0" + hourTemp : hourTemp + "";
            minute = minuteTemp < 10 ? "0" + minuteTemp : minuteTemp + "";
            second = secondTempSec < 10 ? "0" + secondTempSec : secondTempSec + "";
            return hour + ":" + minute + ":" + second;
        } else if (minuteTemp != 0) {
            minute = minuteTemp < 10 ? "0" + minuteTemp : minuteTemp + "";
            second = secondTempSec < 10 ? "0" + secondTempSec : secondTempSec + "";
            return minute + ":" + second;
        } else {
            // Under a minute the minutes field is always "00", so 7000 ms gives "00:07".
            return "00:" + (secondTempSec < 10 ? "0" + secondTempSec : secondTempSec + "");
        }

    }

    public static String getTimeShort(int msec) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        TimeZone timeZone = TimeZone.getTimeZone("GMT+0:00");
        formatter.setTimeZone(timeZone);
        // Rounds up when the sub-second part exceeds 900 ms, so 59950 ms becomes 60950 and formats
        // as "01:00" rather than "00:59".
        if (msec % 1000 > 900) {
            msec += 1000;
        }
        String time = formatter.format(new Date(msec));
        // Uses the rounded value. Under one hour, substring(3) strips the leading "HH:" from the
        // GMT-formatted time.
        if (msec < 60 * 60 * 1000) {
            return time.substring(3);
        } else {
            return time;
        }
    }

    /**
     * Hours are unpadded here, unlike getDurationInString. So 3725000 ms gives "1:02:05", while
     * 125000 ms gives "02:05".
     */
    public static String stringForTime(long timeMs) {
        int totalSeconds = (int) (timeMs / 1000);

        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

}
