// Stand-in for the Tencent TRTC (LiteAV) SDK: a small working replacement written from this app's calls.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the room and device state the app sets and reports room entry and exit to the listener
 * on the main thread. No media is captured, sent or rendered.
 */
public class TRTCCloud {
    private static TRTCCloud instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();
    private final Map<String, TXCloudVideoView> remoteSubStreamViews = new HashMap<>();
    private final Map<String, Integer> remoteFillModes = new HashMap<>();
    private final Map<String, Integer> remoteSubStreamFillModes = new HashMap<>();
    private TRTCCloudListener listener;
    private TRTCCloudListener.TRTCVideoRenderListener localRenderListener;
    private TRTCCloudDef.TRTCParams roomParams;
    private TRTCCloudDef.TRTCVideoEncParam encParam;
    private TRTCCloudDef.TRTCNetworkQosParam qosParam;
    private TXCloudVideoView localView;
    private boolean frontCamera = true;
    private boolean localAudio;
    private boolean allRemoteAudioMuted;
    private int audioVolumeInterval;
    private int audioRoute = TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER;
    private int localViewFillMode;
    private int localViewMirror;
    private int priorRemoteVideoStreamType;
    private long enterTime;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud();
        }
        return instance;
    }

    /**
     * In this stub only onEnterRoom and onExitRoom ever reach this listener; the real SDK also
     * reports remote users, media availability, volume, network quality, errors and more.
     */
    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public int setLocalVideoRenderListener(int pixelFormat, int bufferType, TRTCCloudListener.TRTCVideoRenderListener renderListener) {
        this.localRenderListener = renderListener;
        return 0;
    }

    /**
     * No connection is made, and entry is always reported as success with the time taken, unlike
     * the real SDK, which reports a negative code when entry fails.
     */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        roomParams = params;
        enterTime = SystemClock.elapsedRealtime();
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onEnterRoom(SystemClock.elapsedRealtime() - enterTime);
            }
        });
    }

    public void exitRoom() {
        if (roomParams == null) {
            return;
        }
        roomParams = null;
        localAudio = false;
        localView = null;
        remoteViews.clear();
        remoteSubStreamViews.clear();
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onExitRoom(0);
            }
        });
    }

    /**
     * The camera is never opened and nothing is drawn into the view, unlike the real SDK, which
     * renders the local preview there.
     */
    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        this.frontCamera = frontCamera;
        this.localView = view;
    }

    public void stopLocalPreview() {
        localView = null;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public void startLocalAudio() {
        localAudio = true;
    }

    public void stopLocalAudio() {
        localAudio = false;
    }

    public void enableAudioVolumeEvaluation(int intervalMs) {
        audioVolumeInterval = intervalMs;
    }

    public void setAudioRoute(int route) {
        audioRoute = route;
    }

    public void muteAllRemoteAudio(boolean mute) {
        allRemoteAudioMuted = mute;
    }

    public void setLocalViewFillMode(int mode) {
        localViewFillMode = mode;
    }

    public void setLocalViewMirror(int mirrorType) {
        localViewMirror = mirrorType;
    }

    public void setPriorRemoteVideoStreamType(int streamType) {
        priorRemoteVideoStreamType = streamType;
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
        encParam = param;
    }

    public void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam param) {
        qosParam = param;
    }

    public void setRemoteViewFillMode(String userId, int mode) {
        remoteFillModes.put(userId, mode);
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
        remoteViews.put(userId, view);
    }

    public void stopRemoteView(String userId) {
        remoteViews.remove(userId);
    }

    public void setRemoteSubStreamViewFillMode(String userId, int mode) {
        remoteSubStreamFillModes.put(userId, mode);
    }

    public void startRemoteSubStreamView(String userId, TXCloudVideoView view) {
        remoteSubStreamViews.put(userId, view);
    }

    public void stopRemoteSubStreamView(String userId) {
        remoteSubStreamViews.remove(userId);
    }

    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }
}
