// Stand-in for the ShareSDK library: a small working replacement written from this app's calls.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

/**
 * Collects the fields of one share and, on show, shares them to the chosen platform; the callback
 * comes on the main thread after show returns.
 */
public class OnekeyShare {
    private final HashMap<String, Object> params = new HashMap<>();
    private String platform;
    private PlatformActionListener callback;

    /** No sign-in step is made by this share, so there is nothing to turn off. */
    public void disableSSOWhenAuthorize() {
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public String getText() {
        return (String) params.get("text");
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setImagePath(String imagePath) {
        params.put("imagePath", imagePath);
    }

    public void setImageData(Bitmap imageData) {
        params.put("imageData", imageData);
    }

    public String getUrl() {
        return (String) params.get("url");
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public String getSiteUrl() {
        return (String) params.get("siteUrl");
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        // The context is ignored here; OnekeyShare in ShareSDK uses it to show its share screen.
        final Platform target = ShareSDK.getPlatform(platform);
        final HashMap<String, Object> share = new HashMap<>(params);
        final PlatformActionListener listener = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    if (listener != null) {
                        listener.onError(null, Platform.ACTION_SHARE,
                                new IllegalArgumentException("unknown platform: " + platform));
                    }
                    return;
                }
                target.share(share, listener);
            }
        });
    }
}
