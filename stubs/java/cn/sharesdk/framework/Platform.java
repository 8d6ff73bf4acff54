// Stand-in for the ShareSDK library: a small working replacement written from this app's calls.
package cn.sharesdk.framework;

import java.util.HashMap;

/** A share target. Sharing to it records the share with ShareSDK. */
public abstract class Platform {
    public static final int ACTION_SHARE = 9;

    public abstract String getName();

    /** Records the share and reports it to the listener as done. */
    public void share(HashMap<String, Object> params, PlatformActionListener listener) {
        ShareSDK.record(getName(), params);
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }
}
