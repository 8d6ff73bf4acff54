/*
 * Callbacks reporting whether the camera or the microphone is enabled.
 */
package com.tencent.ticsaas.observer;

public interface OnVideoStatusChangedListener {

    void onCameraEnable(boolean isEnable);

    void onMicEnable(boolean isEnable);
}
