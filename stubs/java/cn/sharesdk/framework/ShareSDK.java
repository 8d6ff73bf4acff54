// Stand-in for the ShareSDK library: a small working replacement written from this app's calls.
package cn.sharesdk.framework;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The known platforms, and the record of every share made (no share service is reachable, so a
 * share is recorded here instead of being sent).
 */
public final class ShareSDK {
    private static final List<HashMap<String, Object>> sShares = new ArrayList<>();

    private ShareSDK() {
    }

    /** The platform of that name, or null when there is none. */
    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        }
        if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments();
        }
        return null;
    }

    static synchronized void record(String platform, HashMap<String, Object> params) {
        HashMap<String, Object> share = new HashMap<>(params);
        share.put("platform", platform);
        sShares.add(share);
    }

    /** Every share made so far, oldest first; each holds "platform" and the share's fields. */
    public static synchronized List<HashMap<String, Object>> getShares() {
        return new ArrayList<>(sShares);
    }
}
