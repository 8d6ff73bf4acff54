// Stand-in for the ShareSDK library: a small working replacement written from this app's calls.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

/** WeChat Moments. */
public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }
}
