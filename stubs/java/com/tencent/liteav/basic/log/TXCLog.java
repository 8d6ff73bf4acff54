// Stand-in for the Tencent TRTC (LiteAV) SDK: a small working replacement written from this app's calls.
package com.tencent.liteav.basic.log;

public class TXCLog {
    private static int level;

    /**
     * The level is only stored here; in the SDK it filters the log output.
     */
    public static void setLevel(int logLevel) {
        level = logLevel;
    }
}
