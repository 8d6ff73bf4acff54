// Stand-in for the ShareSDK library: a small working replacement written from this app's calls.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

/** WeChat friends. */
public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }
}
