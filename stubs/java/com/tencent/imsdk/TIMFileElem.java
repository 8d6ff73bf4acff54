// Stand-in for the Tencent IM SDK: a small working replacement written from this app's calls.
package com.tencent.imsdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file element holds a local source path; getToFile copies it to the requested path.
 */
public class TIMFileElem extends TIMElem {
    private String path;
    private String fileName;

    public TIMFileElem() {
        type = TIMElemType.File;
    }

    public void setPath(String path) {
        this.path = path;
        this.fileName = path == null ? null : new File(path).getName();
    }

    public String getFileName() {
        return fileName;
    }

    public void getToFile(String destPath, TIMValueCallBack<Long> progressCallback, TIMCallBack callBack) {
        if (path == null || !new File(path).isFile()) {
            if (callBack != null) callBack.onError(6004, "file not found: " + path);
            return;
        }
        // This stub copies a local file; the IM SDK downloads the file from its server instead.
        try (InputStream in = new FileInputStream(path); OutputStream out = new FileOutputStream(destPath)) {
            byte[] buf = new byte[8192];
            long total = 0;
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                total += n;
                if (progressCallback != null) progressCallback.onSuccess(total);
            }
        } catch (IOException e) {
            if (callBack != null) callBack.onError(6004, e.getMessage());
            return;
        }
        if (callBack != null) callBack.onSuccess();
    }
}
