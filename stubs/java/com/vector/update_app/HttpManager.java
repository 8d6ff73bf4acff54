// Stand-in for the Vector update_app library: a small working replacement written from this app's calls.
package com.vector.update_app;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

/**
 * The app's network access for the update check and the APK download. Callbacks are expected on
 * the main thread.
 */
public interface HttpManager extends Serializable {
    void asyncGet(String url, Map<String, String> params, Callback callBack);

    void asyncPost(String url, Map<String, String> params, Callback callBack);

    void download(String url, String path, String fileName, FileCallback callback);

    interface Callback {
        void onResponse(String result);

        void onError(String error);
    }

    interface FileCallback {
        void onProgress(float progress, long total);

        void onBefore();

        void onResponse(File file);

        void onError(String error);
    }
}
