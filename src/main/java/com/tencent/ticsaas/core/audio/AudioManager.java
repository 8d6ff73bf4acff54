/*
 * Holds no state. Each call forwards to the permission package's AudioManager singleton, which
 * sets the mic and reports whether the action is banned. Both classes share the simple name, so
 * that singleton is referenced by its full name.
 */
package com.tencent.ticsaas.core.audio;

/**
 * The audio side of the member state, shared with {@link com.tencent.ticsaas.core.permission.AudioManager}.
 */
public class AudioManager {
    private static final AudioManager INSTANCE = new AudioManager();

    public static AudioManager getInstance() {
        return INSTANCE;
    }

    private AudioManager() {
    }

    public void enableMic(boolean enable) {
        com.tencent.ticsaas.core.permission.AudioManager.getInstance().setMicEnabled(enable);
    }

    public boolean isActionBanned() {
        return com.tencent.ticsaas.core.permission.AudioManager.getInstance().isBanned();
    }
}
