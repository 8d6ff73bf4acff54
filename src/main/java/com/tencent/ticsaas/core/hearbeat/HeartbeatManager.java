/*
 * Drives heartbeats on a dedicated handler thread. start hands the interval and listener to the
 * base heartbeat, then posts the beat, which sends one heartbeat and reposts itself after
 * intervalTime milliseconds. stop calls the base stop, removes the pending beat and quits the
 * thread. A later start creates a new thread.
 */
package com.tencent.ticsaas.core.hearbeat;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * Sends a heartbeat at once and then every interval on its own thread until stopped.
 */
public class HeartbeatManager extends BaseHeartbeat {
    private Handler handler;
    private int intervalTime;
    private final Runnable beat = new Runnable() {
        @Override
        public void run() {
            sendHeartbeat();
            // Checking handler under the lock lets stop end the loop: once handler is null, the
            // beat is not reposted.
            synchronized (HeartbeatManager.this) {
                if (handler != null) {
                    handler.postDelayed(this, intervalTime);
                }
            }
        }
    };

    public HeartbeatManager(Context context) {
        super(context);
    }

    public synchronized void start(int intervalTime, OnHeartbeatErrorListener errorListener) {
        startHeartbeat(intervalTime, errorListener);
        this.intervalTime = intervalTime;
        if (handler == null) {
            HandlerThread thread = new HandlerThread("HeartbeatThread");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        // Removing any pending beat first keeps a repeated start from running two loops on the
        // same thread.
        handler.removeCallbacks(beat);
        handler.post(beat);
    }

    public synchronized void stop() {
        stopHeartbeat();
        if (handler != null) {
            handler.removeCallbacks(beat);
            handler.getLooper().quitSafely();
            handler = null;
        }
    }
}
