/*
 * Bridge from Logger to Android Log that also sends each line to the component reporter. Every
 * method writes with the matching android.util.Log call. When reporting is on, it also submits a
 * "saas_log" ReportEntry whose message is "tag: msg" and whose level is one of the string
 * constants below. Level filtering happens earlier in Logger, so these methods report whatever
 * they are given.
 */
package com.tencent.ticsaas.common.log;

import android.util.Log;

import com.tencent.ticsaas.common.report.ComponentRegistry;
import com.tencent.ticsaas.common.report.ReportEntry;

public class Util {
    private static final String VERBOSE = "verbose";
    private static final String INFO = "info";
    private static final String ERROR = "error";
    private static final String WARN = "warn";
    private static final String DEBUG = "debug";
    /**
     * Process-wide switch that only affects reporting; Android Log output continues when it is
     * false.
     */
    private static boolean enableReport = true;

    /**
     * Reported at the "verbose" level string, which has no matching Logger.Level and is reached
     * only through Logger.v.
     */
    public static void v(String tag, String msg) {
        Log.v(tag, msg);
        if (enableReport) {
            ComponentRegistry.getInstance().report(new ReportEntry("saas_log")
                    .message(tag + ": " + msg).level(VERBOSE));
        }
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
        if (enableReport) {
            ComponentRegistry.getInstance().report(new ReportEntry("saas_log")
                    .message(tag + ": " + msg).level(INFO));
        }
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
        if (enableReport) {
            ComponentRegistry.getInstance().report(new ReportEntry("saas_log")
                    .message(tag + ": " + msg).level(DEBUG));
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
        if (enableReport) {
            ComponentRegistry.getInstance().report(new ReportEntry("saas_log")
                    .message(tag + ": " + msg).level(WARN));
        }
    }


    /**
     * String concatenation turns tr into its toString form, e.g. "net: timeout exception:
     * java.io.IOException: reset", or "null" when tr is null.
     */
    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
        if (enableReport) {
            ComponentRegistry.getInstance().report(new ReportEntry("saas_log")
                    .message(tag + ": " + msg + " exception: " + tr).level(ERROR));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
        if (enableReport) {
            ComponentRegistry.getInstance().report(new ReportEntry("saas_log")
                    .message(tag + ": " + msg).level(ERROR));
        }
    }

    /**
     * Not synchronized or volatile, so a change made on one thread may not be seen at once by
     * methods running on other threads.
     */
    public static void setEnableReport(boolean enableReport) {
        Util.enableReport = enableReport;
    }
}
