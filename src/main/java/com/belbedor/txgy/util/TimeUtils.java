/*
 * Formats a Date with the given pattern in the device's default locale.
 */
package com.belbedor.txgy.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtils {

    public static String date2String(Date date, String pattern) {
        // SimpleDateFormat keeps mutable state, so a new one per call means no instance is shared
        // between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
