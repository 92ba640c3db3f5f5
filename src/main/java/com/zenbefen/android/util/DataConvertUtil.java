package com.zenbefen.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time strings of the API: dates such as "2026-12-01 08:30:00" and timestamps in seconds or ms.
 */
public class DataConvertUtil {
    public static final String FORMAT_DATA_TIME = "yyyy-MM-dd HH:mm:ss";

    /** Re-formats a publish time (a date string or a seconds timestamp) with the given pattern. */
    public static String formatTime(String time, String format) {
        if (time == null || time.length() == 0) {
            return "";
        }
        long ms = time.matches("\\d+") ? timestampToLong(time) : stringToTimestamp(time, FORMAT_DATA_TIME);
        if (ms <= 0) {
            return time;
        }
        return timestampToString(ms, format);
    }

    public static String getRefrshTime(long timeMillis, String format) {
        return timestampToString(timeMillis, format);
    }

    public static String timestampToString(long timeMillis, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(timeMillis));
    }

    /** Parses a date string; tries the shorter forms of the pattern too. 0 when it can't be parsed. */
    public static long stringToTimestamp(String time, String format) {
        if (time == null) {
            return 0;
        }
        String[] formats = {format, FORMAT_DATA_TIME, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String f : formats) {
            try {
                return new SimpleDateFormat(f, Locale.getDefault()).parse(time.trim()).getTime();
            } catch (ParseException ignored) {
            }
        }
        return 0;
    }

    /** A seconds (or ms) timestamp string to ms. */
    public static long timestampToLong(String timestamp) {
        long value = ConvertUtils.toLong(timestamp);
        return value < 100000000000L ? value * 1000 : value;
    }
}
