/*
 * Appends timestamped log lines, and a throwable's stack trace when one is given, to a file chosen
 * by init. Lines written before init, or after init failed to create the folder, are dropped.
 * writeLog stamps the time on the caller's thread and hands the write to one background thread, so
 * lines reach the file in call order and callers never wait on disk.
 */
package com.tencent.ticsaas.common.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Appends log lines, with the stack trace when given, to a file under the app's files folder.
 * Lines written before init are dropped.
 */
public class LogWriter {
    private static final String TAG = "LogWriter";
    /**
     * A single worker thread keeps appends in submission order, so two lines never interleave in
     * the file.
     */
    private static final ExecutorService writer = Executors.newSingleThreadExecutor();
    /**
     * Volatile so that a file set by init on one thread is seen by writeLog on other threads; it
     * stays null until init succeeds.
     */
    private static volatile File logFile;

    public static void init(Context context) {
        File dir = new File(context.getFilesDir(), "ticsaas_log");
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "init: cannot create " + dir);
            return;
        }
        logFile = new File(dir, "classroom.log");
    }

    public static void writeLog(String msg, Throwable tr) {
        // The field is read once so that the null check and the queued write use the same file.
        final File file = logFile;
        if (file == null) {
            return;
        }
        // The time is taken when writeLog is called, not when the queued write runs, and a new
        // formatter is built on each call.
        final String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        writer.execute(() -> append(file, time + " " + msg, tr));
    }

    private static void append(File file, String line, Throwable tr) {
        try (PrintWriter out = new PrintWriter(new FileWriter(file, true))) {
            out.println(line);
            if (tr != null) {
                tr.printStackTrace(out);
            }
        } catch (IOException e) {
            Log.e(TAG, "writeLog: ", e);
        }
    }
}
