/*
 * Immutable snapshot of one member's camera and mic permission values. equals and hashCode use the
 * user id and both values, so a HashSet can hold the same user twice with different values, e.g.
 * (camera 1, mic 0, "u1") and (1, 1, "u1"). The change checks compare one value at a time against
 * an earlier state instead.
 */
package com.tencent.ticsaas.core.base;

import java.util.Objects;

/**
 * One member's camera and mic permission (1 granted, 0 not). Two states are equal only when user
 * and both permissions match, so a changed permission counts as a different state in a set.
 */
public class LiveVideoState {
    private final int cameraPermission;
    private final int micPermission;
    private final String userId;

    public LiveVideoState(int camera, int mic, String userId) {
        this.cameraPermission = camera;
        this.micPermission = mic;
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public int getCameraPermission() {
        return cameraPermission;
    }

    public int getMicPermission() {
        return micPermission;
    }

    /**
     * Returns the same value as getMicPermission, and so does getAudioState.
     */
    public int getMicState() {
        return micPermission;
    }

    public int getAudioState() {
        return micPermission;
    }

    public boolean isCameraChangedFrom(LiveVideoState other) {
        // A null earlier state counts as changed, so a member seen for the first time reports both
        // camera and mic as changed.
        return other == null || other.cameraPermission != cameraPermission;
    }

    public boolean isMicChangedFrom(LiveVideoState other) {
        return other == null || other.micPermission != micPermission;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LiveVideoState)) return false;
        LiveVideoState that = (LiveVideoState) o;
        // Objects.equals lets two states whose user ids are both null compare equal.
        return cameraPermission == that.cameraPermission
                && micPermission == that.micPermission
                && Objects.equals(userId, that.userId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cameraPermission, micPermission, userId);
    }

    @Override
    public String toString() {
        return "LiveVideoState{" +
                "userId='" + userId + '\'' +
                ", camera=" + cameraPermission +
                ", mic=" + micPermission +
                '}';
    }
}
