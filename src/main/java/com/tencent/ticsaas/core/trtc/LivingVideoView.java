/*
 * Contract for a live video view: it supplies an Android Context, adds sub-views with or without a
 * type, removes them, and receives per-user voice volumes.
 */
package com.tencent.ticsaas.core.trtc;

import android.content.Context;

import com.tencent.ticsaas.widget.video.VideoSubView;

import java.util.Map;

public interface LivingVideoView {
    Context getContext();
    void addSubView(VideoSubView subView);
    void addSubView(VideoSubView subView,int type);
    void removeSubView(VideoSubView subView);
    void onUserVoiceVolume(Map<String,Integer> volumeMap,int totalVolume);
}
