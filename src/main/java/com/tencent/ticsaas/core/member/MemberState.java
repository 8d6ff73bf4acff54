/*
 * Mutable holder of four flags for one member. Mic, camera and mute can be changed after
 * construction, while the hands-up flag is fixed when the object is made.
 */
package com.tencent.ticsaas.core.member;

/**
 * A member's mic, camera, chat-mute and hand-up state.
 */
public class MemberState {
    private boolean micOn;
    private boolean cameraOn;
    /**
     * True when the member's chat is silenced; MemberInfo fills it from the "silence" key.
     */
    private boolean muted;
    /**
     * Set only by the constructor, so a change in the hand state needs a new MemberState.
     */
    private boolean handsUp;

    public MemberState(boolean micOn, boolean cameraOn, boolean muted, boolean handsUp) {
        this.micOn = micOn;
        this.cameraOn = cameraOn;
        this.muted = muted;
        this.handsUp = handsUp;
    }

    public boolean isMicOn() {
        return micOn;
    }

    public void setMicOn(boolean micOn) {
        this.micOn = micOn;
    }

    public boolean isCameraOn() {
        return cameraOn;
    }

    public void setCameraOn(boolean cameraOn) {
        this.cameraOn = cameraOn;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isHandsUp() {
        return handsUp;
    }

    @Override
    public String toString() {
        return "MemberState{" +
                "micOn=" + micOn +
                ", cameraOn=" + cameraOn +
                ", muted=" + muted +
                ", handsUp=" + handsUp +
                '}';
    }
}
