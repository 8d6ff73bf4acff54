/*
 * Plain parameter holder for the video room, filled only through its Builder. Each setter writes
 * straight into the single VideoParam the builder creates, and build() returns that same object.
 * The fields are package-private so that LiveVideoParam can read them. Only the user id, signature
 * and private map key have public getters. Fields that are never set keep Java defaults: 0, false
 * or null.
 */
package com.tencent.ticsaas.core.trtc;

/**
 * What the video room needs to know of the member and the class: app, room and user identity,
 * the role, the video quality and the listeners. Built with {@link Builder}.
 */
public class VideoParam {
    int sdkAppId;
    int roomId;
    String userId;
    String userSig;
    /**
     * LiveVideoParam does not read this field; it is reached only through getPrivateMapKey.
     */
    String privateMapKey;
    String role;
    boolean autoStart;
    /**
     * The resolution, fps and bitrate are stored exactly as given, and LiveVideoParam returns them
     * unchanged.
     */
    int videoResolution;
    int videoFps;
    int videoBitrate;
    LiveVideoEventListener eventListener;
    LiveVideoManager.OnSubStreamListener subStreamListener;

    private VideoParam() {
    }

    public String getUserId() {
        return userId;
    }

    public String getUserSig() {
        return userSig;
    }

    public String getPrivateMapKey() {
        return privateMapKey;
    }

    public static class Builder {
        /**
         * Created once per builder and never copied, so a setter called after build() changes the
         * VideoParam already returned, and repeated builds return the same object.
         */
        private final VideoParam param = new VideoParam();

        public Builder setSdkAppId(int sdkAppId) {
            param.sdkAppId = sdkAppId;
            return this;
        }

        public Builder setRoomId(int roomId) {
            param.roomId = roomId;
            return this;
        }

        public Builder setUserId(String userId) {
            param.userId = userId;
            return this;
        }

        public Builder setUserSig(String userSig) {
            param.userSig = userSig;
            return this;
        }

        public Builder setPrivateMapKey(String privateMapKey) {
            param.privateMapKey = privateMapKey;
            return this;
        }

        public Builder setEventListener(LiveVideoEventListener eventListener) {
            param.eventListener = eventListener;
            return this;
        }

        public Builder setAutoStart(boolean autoStart) {
            param.autoStart = autoStart;
            return this;
        }

        public Builder setRole(String role) {
            param.role = role;
            return this;
        }

        public Builder setVideoResolution(int videoResolution) {
            param.videoResolution = videoResolution;
            return this;
        }

        public Builder setVideoFps(int videoFps) {
            param.videoFps = videoFps;
            return this;
        }

        public Builder setVideoBitrate(int videoBitrate) {
            param.videoBitrate = videoBitrate;
            return this;
        }

        public Builder setSubStreamListener(LiveVideoManager.OnSubStreamListener subStreamListener) {
            param.subStreamListener = subStreamListener;
            return this;
        }

        /**
         * Nothing is checked here, so a missing user id stays null and a missing room id stays 0.
         */
        public VideoParam build() {
            return param;
        }
    }
}
