/*
 * Formats a byte count as text, stepping units by 1024.
 */
package com.tencent.ticsaas.util;

import java.util.Locale;

public class FileUtils {

    /**
     * A byte count as text, e.g. 1536 gives "1.50KB".
     */
    public static String getFileSize(long size) {
        // Negative sizes also take this branch and print as plain bytes, for example "-5B".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            // Locale.US keeps the decimal point a dot whatever the device language.
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.2fGB", size / (1024.0 * 1024 * 1024));
    }
}
