/*
 * Static logging front end with a single global level. Each call compares the current level's
 * ordinal with the threshold for that call. If the call passes, it hands the message to Util,
 * which writes it to Android Log and may report it. It also passes the tagged message to
 * LogWriter. The level is shared by every thread and caller, so setLogLevel affects all logging at
 * once.
 */
package com.tencent.ticsaas.common.log;

public class Logger {
    /**
     * Declaration order sets the ordinals (OFF 0 to DEBUG 4), and the filtering relies on them, so
     * inserting or reordering constants changes which calls get through.
     */
    public enum Level {
        OFF,
        ERROR,
        WARN,
        INFO,
        DEBUG,
    }

    /**
     * INFO is the default level, so d and v calls are dropped until the level is raised to DEBUG.
     */
    private static Level level = Level.INFO;
    private static boolean bPrint = true;
    private static boolean bWrite = true;

    /**
     * Returns the constant names in ordinal order, e.g. OFF, ERROR, WARN, INFO, DEBUG, which suits
     * pickers whose position maps back to Level.values().
     */
    public static String[] getStringValues() {
        Level[] levels = Level.values();
        String[] values = new String[levels.length];
        for (int i = 0; i < levels.length; i++) {
            values[i] = levels[i].toString();
        }
        return values;
    }

    public static void setLogPrint(boolean enable) {
        bPrint = enable;
    }


    public static Level getLogLevel() {
        return level;
    }

    public static void setLogLevel(Level l) {
        level = l;
        // This line runs after the assignment, so it is filtered by the new level: setting OFF or
        // ERROR suppresses this very message, while WARN or higher emits it.
        Logger.w("Log", "change log level: " + l);
    }

    public static boolean isPrint() {
        return bPrint;
    }

    public static void setLogWrite(boolean enable) {
        bWrite = enable;
    }

    public static boolean isWrite() {
        return bWrite;
    }

    /**
     * The gate is DEBUG, the same as for d, so verbose output appears only at DEBUG and is sent to
     * Util.v at verbose severity.
     */
    public static void v(final String tag, final String msg) {
        if (level.ordinal() >= Level.DEBUG.ordinal()) {
            Util.v(tag, msg);
            LogWriter.writeLog(tag + ": " + msg, null);
        }
    }

    public static void i(final String tag, final String msg) {
        if (level.ordinal() >= Level.INFO.ordinal()) {
            Util.i(tag, msg);
            LogWriter.writeLog(tag + ": " + msg, null);
        }
    }

    public static void d(final String tag, final String msg) {
        if (level.ordinal() >= Level.DEBUG.ordinal()) {
            Util.d(tag, msg);
            LogWriter.writeLog(tag + ": " + msg, null);
        }
    }

    public static void w(final String tag, final String msg) {
        if (level.ordinal() >= Level.WARN.ordinal()) {
            Util.w(tag, msg);
            LogWriter.writeLog(tag + ": " + msg, null);
        }
    }

    public static void e(final String tag, final String msg) {
        if (level.ordinal() >= Level.ERROR.ordinal()) {
            Util.e(tag, msg);
            LogWriter.writeLog(tag + ": " + msg, null);
        }
    }

    /**
     * Passes the throwable to both sinks so its stack trace can be kept with the message, under
     * the same ERROR gate as the two-argument form.
     */
    public static void e(final String tag, final String msg, final Throwable e) {
        if (level.ordinal() >= Level.ERROR.ordinal()) {
            Util.e(tag, msg, e);
            LogWriter.writeLog(tag + ": " + msg, e);
        }
    }

    /**
     * Bypasses the level check and Util entirely, so the exception goes to LogWriter even when the
     * level is OFF, and nothing is printed to Android Log or reported.
     */
    public static void writeException(String tag, String msg, Exception e) {
        LogWriter.writeLog(tag + ": " + msg, e);
    }

}
