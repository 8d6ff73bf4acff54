/*
 * Maps file names to files in a "tim_file" folder under the app's cache directory; the constructor
 * creates the folder if it is missing. hasFile and getFilePath resolve a name against that folder,
 * and readFile loads a whole file into memory.
 */
package com.tencent.ticsaas.core.im;

import android.content.Context;

import com.tencent.ticsaas.common.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Keeps files received through IM in a cache folder, by file name.
 */
public class TIMFileCacheManager {
    private static final String TAG = "TIMFileCacheManager";
    private final File cacheDir;

    public TIMFileCacheManager(Context context) {
        cacheDir = new File(context.getCacheDir(), "tim_file");
        // A failure to create the folder is only logged; later reads from it then fail and return
        // an empty array.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            Logger.e(TAG, "cannot create " + cacheDir);
        }
    }

    public boolean hasFile(String name) {
        return new File(cacheDir, name).isFile();
    }

    public String getFilePath(String name) {
        return new File(cacheDir, name).getAbsolutePath();
    }

    /**
     * Accepts a cached file's name or a full path; an unreadable file gives an empty array.
     */
    public byte[] readFile(String nameOrPath) {
        File file = new File(nameOrPath);
        // A relative name such as "a.png" resolves inside the cache folder, while an absolute path
        // is read as it is.
        if (!file.isAbsolute()) {
            file = new File(cacheDir, nameOrPath);
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // The loop copies 8 KB chunks and stops when read returns -1 at the end of the stream.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            Logger.e(TAG, "readFile: ", e);
            // Every failure gives the same empty array, so a caller can't tell a missing file from
            // an empty one.
            return new byte[0];
        }
    }
}
