/*
 * Broadcasts camera and microphone on/off changes from one shared instance: the caller invokes
 * onCameraEnable or onMicEnable on getInstance(), and the same flag is forwarded to every listener
 * added through addObserver, in registration order.
 */
package com.tencent.ticsaas.observer;

import java.util.LinkedList;
import java.util.List;

public class OnVideoStatusObservable implements OnVideoStatusChangedListener {
    private static OnVideoStatusObservable instance;

    private LinkedList<OnVideoStatusChangedListener> listObservers = new LinkedList<>();

    /**
     * The lock is taken only while no instance exists yet, and the second null check inside it
     * stops two racing threads from each creating one.
     */
    public static OnVideoStatusObservable getInstance() {
        if (instance == null) {
            synchronized (OnVideoStatusObservable.class) {
                if (instance == null) {
                    instance = new OnVideoStatusObservable();
                }
            }
        }

        return instance;
    }

    public void addObserver(OnVideoStatusChangedListener listener) {
        // Duplicates are filtered by equals, so adding the same listener twice still yields one
        // callback per change.
        if (!listObservers.contains(listener)) {
            listObservers.add(listener);
        }
    }

    public void deleteObserver(OnVideoStatusChangedListener listener) {
        listObservers.remove(listener);
    }

    @Override
    public void onCameraEnable(boolean isEnable) {
        // The copy protects the loop from listeners that add or remove observers while being
        // called.
        List<OnVideoStatusChangedListener> listeners = new LinkedList<>(listObservers);
        for (OnVideoStatusChangedListener listener : listeners) {
            listener.onCameraEnable(isEnable);
        }
    }

    @Override
    public void onMicEnable(boolean isEnable) {
        List<OnVideoStatusChangedListener> listeners = new LinkedList<>(listObservers);
        for (OnVideoStatusChangedListener listener : listeners) {
            listener.onMicEnable(isEnable);
        }
    }
}
