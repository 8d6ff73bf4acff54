// Stand-in for the Tencent TRTC (LiteAV) SDK: a small working replacement written from this app's calls.
package com.tencent.liteav.beauty;

public class TXBeautyManager {
    private int beautyStyle;
    private int beautyLevel;
    private int whitenessLevel;
    private int ruddyLevel;

    /**
     * Values are only stored; the SDK applies them to camera frames.
     */
    public void setBeautyStyle(int style) {
        beautyStyle = style;
    }

    public void setBeautyLevel(int level) {
        beautyLevel = level;
    }

    public void setWhitenessLevel(int level) {
        whitenessLevel = level;
    }

    public void setRuddyLevel(int level) {
        ruddyLevel = level;
    }
}
