package com.tencent.ticsaas.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * Seconds since the epoch as a local date and time, e.g. "2020-05-01 09:30".
     */
    public static String secondToTime(long seconds) {
        // Date takes milliseconds. A new formatter on each call keeps the non-thread-safe
        // SimpleDateFormat unshared.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(seconds * 1000));
    }
}
