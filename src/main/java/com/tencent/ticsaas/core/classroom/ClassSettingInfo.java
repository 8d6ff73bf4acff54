/*
 * Reads the class settings object: three video numbers, the layout mode and a silence flag.
 * Missing numbers read as 0 through optInt, and a missing layout reads as an empty string. A null
 * object is logged and the earlier values are kept.
 */
package com.tencent.ticsaas.core.classroom;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.Business;
import com.tencent.ticsaas.core.base.BaseInfo;

import org.json.JSONObject;

/**
 * The "settings" object of the class details: video quality, screen layout and whether chat
 * starts muted for everyone.
 */
public class ClassSettingInfo implements BaseInfo {
    private static final String TAG = "ClassSettingInfo";

    private int videoResolution;
    private int videoFps;
    private int videoBitrate;
    /**
     * Starts empty rather than null, so getLayoutMode never returns null before initFromJson runs.
     */
    private String layoutMode = "";
    private boolean silence;

    @Override
    public void initFromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            Logger.e(TAG, "initFromJson: jsonObject == null");
            return;
        }
        videoResolution = jsonObject.optInt("video_resolution");
        videoFps = jsonObject.optInt("video_fps");
        videoBitrate = jsonObject.optInt("video_bitrate");
        layoutMode = jsonObject.optString("layout_mode", "");
        // Only the exact value of Business.IS_SILENCE_ON turns silence on; any other number turns
        // it off. A missing key reads as 0, so it counts as silent only if that constant is 0.
        silence = jsonObject.optInt("is_silence") == Business.IS_SILENCE_ON;
    }

    public int getVideoResolution() {
        return videoResolution;
    }

    public int getVideoFps() {
        return videoFps;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public String getLayoutMode() {
        return layoutMode;
    }

    public boolean isSilence() {
        return silence;
    }

    @Override
    public String toString() {
        return "ClassSettingInfo{" +
                "videoResolution=" + videoResolution +
                ", videoFps=" + videoFps +
                ", videoBitrate=" + videoBitrate +
                ", layoutMode='" + layoutMode + '\'' +
                ", silence=" + silence +
                '}';
    }
}
