/*
 * Read-only view over a VideoParam for the video room. Each getter reads the wrapped param when it
 * is called, so later changes to that VideoParam show through. Only the event listener is copied
 * at construction, into a public field that getErrorListener returns. The constructor is
 * package-private, so only code in this package can wrap a VideoParam.
 */
package com.tencent.ticsaas.core.trtc;

/**
 * The room parameters LiveVideoManager works with, taken from a {@link VideoParam}. The role is
 * the member's class role ("teacher", "assistant", "student", ...).
 */
public class LiveVideoParam {
    private final VideoParam videoParam;
    /**
     * Public and mutable. Replacing it changes what getErrorListener returns, but not the listener
     * held by the wrapped VideoParam.
     */
    public LiveVideoEventListener listener;

    LiveVideoParam(VideoParam videoParam) {
        this.videoParam = videoParam;
        this.listener = videoParam.eventListener;
    }

    public int getSdkAppId() {
        return videoParam.sdkAppId;
    }

    public int getRoomId() {
        return videoParam.roomId;
    }

    public String getUserId() {
        return videoParam.userId;
    }

    public String getUserSig() {
        return videoParam.userSig;
    }

    public String getRole() {
        return videoParam.role;
    }

    /**
     * Returns the same value as getRole.
     */
    public String getIdentity() {
        return videoParam.role;
    }

    public boolean isAutoStart() {
        return videoParam.autoStart;
    }

    public int getVideoResolution() {
        return videoParam.videoResolution;
    }

    public int getVideoFps() {
        return videoParam.videoFps;
    }

    public int getVideoBitrate() {
        return videoParam.videoBitrate;
    }

    /**
     * Landscape encoding; the class screens are laid out landscape.
     */
    public boolean isHighResolutionMode() {
        // Always false, whatever the VideoParam holds.
        return false;
    }

    public LiveVideoManager.OnSubStreamListener getSubStreamListener() {
        return videoParam.subStreamListener;
    }

    public LiveVideoEventListener getErrorListener() {
        return listener;
    }

    @Override
    public String toString() {
        return "LiveVideoParam{" +
                "sdkAppId=" + getSdkAppId() +
                ", roomId=" + getRoomId() +
                ", userId='" + getUserId() + '\'' +
                ", role='" + getRole() + '\'' +
                ", autoStart=" + isAutoStart() +
                ", videoResolution=" + getVideoResolution() +
                ", videoFps=" + getVideoFps() +
                ", videoBitrate=" + getVideoBitrate() +
                '}';
    }
}
