/*
 * Converts loosely formatted strings to numbers and booleans. Null, blank or malformed input
 * returns a default instead of throwing.
 */
package com.zenbefen.android.util;

/**
 * Lenient conversions of config and API strings.
 */
public class ConvertUtils {

    public static String toString(int value) {
        return String.valueOf(value);
    }

    public static boolean toBoolean(String value) {
        return toBoolean(value, false);
    }

    public static boolean toBoolean(String value, boolean def) {
        if (value == null || value.trim().length() == 0) {
            return def;
        }
        value = value.trim();
        // After trimming, only "1" or any case of "true" is true. "yes" or "2" gives false, not
        // the default.
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    public static int toInt(String value) {
        return toInt(value, 0);
    }

    public static int toInt(String value, int def) {
        try {
            // Parsing as a double accepts decimals and truncates toward zero: "2.9" gives 2 and
            // "-2.9" gives -2. Values outside the int range clamp to its limits.
            return (int) Double.parseDouble(value.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static long toLong(String value) {
        // Unlike toInt, a decimal such as "2.5" fails here and yields 0.
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static float toFloat(String value, float def) {
        try {
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return def;
        }
    }
}
