/*
 * Immutable snapshot of six status codes for a member, where -1 means unknown. Only speaker and
 * silence can be read; AudioManager.initUserStatus uses them and skips any -1.
 */
package com.tencent.ticsaas.core.permission;

/**
 * A member's last known device and class state as the join reply reports it; -1 means unknown.
 */
public class UserStatus {
    /**
     * The camera, mic, hand-up and board codes are read only by toString.
     */
    private final int camera;
    private final int mic;
    private final int speaker;
    private final int silence;
    private final int handUp;
    private final int board;

    public UserStatus(int camera, int mic, int speaker, int silence, int handUp, int board) {
        this.camera = camera;
        this.mic = mic;
        this.speaker = speaker;
        this.silence = silence;
        this.handUp = handUp;
        this.board = board;
    }

    public int getSpeaker() {
        return speaker;
    }

    public int getSilence() {
        return silence;
    }

    @Override
    public String toString() {
        return "UserStatus{" +
                "camera=" + camera +
                ", mic=" + mic +
                ", speaker=" + speaker +
                ", silence=" + silence +
                ", handUp=" + handUp +
                ", board=" + board +
                '}';
    }
}
