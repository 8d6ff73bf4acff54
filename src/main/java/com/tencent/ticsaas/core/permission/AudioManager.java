package com.tencent.ticsaas.core.permission;

import android.content.Context;

import com.tencent.ticsaas.classroom.ClassroomManager;
import com.tencent.ticsaas.core.Business;
import com.tencent.ticsaas.core.classroom.ClassSettingInfo;

/**
 * The local member's media and chat state in the class: which devices are running, whether chat
 * is muted for everyone or for this member, and the audio/video switches of the class screen.
 */
public class AudioManager {
    /**
     * One eager instance for the process, so reset it on leaving a room or the next class inherits
     * this state.
     */
    private static final AudioManager INSTANCE = new AudioManager();

    private boolean audioEnabled;
    private boolean videoEnabled;
    private boolean muteAll;
    private boolean silenced;
    private boolean speakerEnabled = true;
    private boolean micEnabled;
    private boolean cameraEnabled;
    private boolean frontCamera = true;

    public static AudioManager getInstance() {
        return INSTANCE;
    }

    private AudioManager() {
    }

    /**
     * Each call holds the instance lock, but two calls in a row are not atomic together.
     */
    public synchronized boolean isAudioEnabled() {
        return audioEnabled;
    }

    public synchronized void setAudioEnabled(boolean audioEnabled) {
        this.audioEnabled = audioEnabled;
    }

    public synchronized boolean isVideoEnabled() {
        return videoEnabled;
    }

    public synchronized void setVideoEnabled(boolean videoEnabled) {
        this.videoEnabled = videoEnabled;
    }

    /**
     * The class settings say whether chat starts muted for everyone.
     */
    public synchronized void initSettings(ClassSettingInfo settingInfo) {
        // A null settings object means chat is not muted.
        muteAll = settingInfo != null && settingInfo.isSilence();
    }

    /**
     * Restores this member's chat silence and speaker state from the join reply; unknown (-1)
     * values leave the current state.
     */
    public synchronized void initUserStatus(Context context, UserStatus userStatus) {
        if (userStatus == null) {
            return;
        }
        // -1 keeps the current value. Any value other than the on value means off.
        if (userStatus.getSilence() != -1) {
            silenced = userStatus.getSilence() == Business.IS_SILENCE_ON;
        }
        if (userStatus.getSpeaker() != -1) {
            speakerEnabled = userStatus.getSpeaker() == Business.DEVICE_STATUS_ON;
        }
    }

    public synchronized void setMuteAll(boolean muteAll) {
        this.muteAll = muteAll;
    }

    public synchronized boolean isMuteAll() {
        return muteAll;
    }

    /**
     * Chat is banned for this member when the class is muted or this member was silenced.
     */
    public synchronized boolean isBanned() {
        // Either flag alone bans chat, so clearing muteAll still leaves a silenced member banned.
        return muteAll || silenced;
    }

    public synchronized boolean isChatMuted() {
        return isBanned();
    }

    /**
     * Only the teacher holds the whiteboard from the start.
     */
    public boolean isMaster() {
        // Not synchronized, since it reads the classroom config rather than this object's fields.
        return ClassroomManager.getInstance().getConfig().isTeacher();
    }

    public synchronized boolean isSpeakerEnabled() {
        return speakerEnabled;
    }

    public synchronized boolean isMicEnabled() {
        return micEnabled;
    }

    public synchronized void setMicEnabled(boolean micEnabled) {
        this.micEnabled = micEnabled;
    }

    public synchronized boolean isFrontCamera() {
        return frontCamera;
    }

    public synchronized boolean isCameraEnabled() {
        return cameraEnabled;
    }

    public synchronized void setCameraEnabled(boolean cameraEnabled) {
        this.cameraEnabled = cameraEnabled;
    }

    /**
     * Back to the state before entering a room.
     */
    public synchronized void reset() {
        audioEnabled = false;
        videoEnabled = false;
        muteAll = false;
        silenced = false;
        speakerEnabled = true;
        micEnabled = false;
        cameraEnabled = false;
        frontCamera = true;
    }

    @Override
    public synchronized String toString() {
        return "AudioManager{" +
                "audioEnabled=" + audioEnabled +
                ", videoEnabled=" + videoEnabled +
                ", muteAll=" + muteAll +
                ", silenced=" + silenced +
                ", speakerEnabled=" + speakerEnabled +
                ", micEnabled=" + micEnabled +
                ", cameraEnabled=" + cameraEnabled +
                ", frontCamera=" + frontCamera +
                '}';
    }
}
