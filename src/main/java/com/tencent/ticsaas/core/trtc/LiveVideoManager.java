/*
 * Wraps a single TRTCCloud instance for a classroom: init creates the SDK and a background
 * HandlerThread, enterRoom configures encoding and QoS and joins the room, and the listener built
 * in the constructor turns SDK callbacks into updates on a LivingVideoView and into calls on the
 * listeners carried by LiveVideoParam. One VideoSubView per user is cached in videoViews by user
 * id, and screen-share views use the user id plus "2". Permission sets of LiveVideoState are
 * diffed in updatePermissions. The local user's entry switches the camera and mic, and other
 * users' entries get views added to the container. Camera and mic on/off flags live in
 * AudioManager and are read and written from many methods here. init must run before enterRoom and
 * the enable methods, and setMainRenderView before callbacks that add views.
 */
package com.tencent.ticsaas.core.trtc;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.ticsaas.classroom.ClassroomManager;
import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.R;
import com.tencent.ticsaas.core.base.LiveVideoState;
import com.tencent.ticsaas.core.permission.AudioManager;
import com.tencent.ticsaas.observer.ChatMessageObservable;
import com.tencent.ticsaas.observer.OnVideoStatusObservable;
import com.tencent.ticsaas.util.Utils;
import com.tencent.ticsaas.widget.video.DefaultSubVideoView;
import com.tencent.ticsaas.widget.video.VideoSubView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Description:实时音视频管理类
 */
public final class LiveVideoManager {

    private static final String TAG = "LiveVideoManager";
    /**
     * Eagerly created singleton. The constructor only builds the SDK listener, so context,
     * trtcCloud and handler stay null until init is called.
     */
    private static final LiveVideoManager INSTANCE = new LiveVideoManager();

    /**不限制人数，或当前权限已开启摄像头*/
    public boolean isCameraAllowed() {
        // A member limit of 0 means there is no cap, so the camera is allowed no matter what
        // permission has been received.
        if (ClassroomManager.getInstance().getConfig().getMaxMemberLimit() == 0) {
            return true;
        }
        // currentPermission is only set by applyPermissions for the local user's own entry, so
        // before any grant this returns false under a capped class.
        return null != currentPermission && currentPermission.getCameraPermission() == 1;
    }

    /**
     * Set in init and used to create DefaultSubVideoView instances and to show toasts; views
     * created before init get a null context.
     */
    private Context                                 context;
    //  trtc监听
    private TRTCCloudListener                       trtcListener;
    /**
     * Taken from the parameters in enterRoom and cleared in leaveRoom; startSubStream and
     * stopSubStream skip the callback while it is null.
     */
    private OnSubStreamListener                     subStreamListener;

    /**
     * Container for all user views, set by setMainRenderView and cleared by release. Some paths
     * check it for null, but applyPermissions, showVideoView, addVideoRenderView and
     * clearAllVideoViews call it directly, so it must be set before permissions arrive.
     */
    private LivingVideoView                         liveVideoView;
    /**
     * Null until init. Most public methods throw IllegalStateException while it is null, and
     * leaveRoom and exitRoom return quietly instead.
     */
    private TRTCCloud                               trtcCloud;
    /**
     * Set by enterRoom or setVideoParam. onEnterRoom, onExitRoom, onStatistics and
     * applyPermissions read it without a null check, so it must be set before the room is entered.
     */
    private LiveVideoParam                          liveVideoParam;
    private boolean                                 beautyEnabled;
    private boolean                                 speakerEnabled;
    /**
     * Bound to the looper of the thread started in init; release quits that looper.
     */
    private Handler                                 handler;
    /**videoViews*/
    private Map<String, VideoSubView> videoViews = new HashMap<String, VideoSubView>();
    /**
     * Shared scratch map for the audio-available and volume callbacks; each callback clears it
     * before filling it.
     */
    private Map<String, Integer>                    volumeMap               = new HashMap<>();
    /**
     * User ids whose views applyPermissions has already added to the container. It stops duplicate
     * adds, and its size is compared with the member limit for the local user's own view.
     */
    private HashSet<String> renderedUserIds = new HashSet<String>();


    /**
     * 使用哈希的目的是让翻页时不重画
     */
    private HashSet<LiveVideoState> permissionInfoSet = new HashSet<>();
    /**
     * The local user's own LiveVideoState as last applied. Null means no grant is held, so the
     * next own entry is handled as a first grant rather than as a change.
     */
    private LiveVideoState currentPermission;

    /**用来区分学生端静音时的图标状态*/
    private boolean teacherAudioAvailable = true;

    /**
     * 辅流显示控件回调
     */
    public interface OnSubStreamListener {
        /**
         * Called with true when a remote screen share starts showing in the given view, and with
         * false when it stops.
         */
        void onSubStreamAvailable(VideoSubView view, boolean available);
    }

    private LiveVideoManager() {
        // Only the listener object is created here; it is attached to the SDK in init because the
        // SDK instance needs a Context.
        initTrtcListener();
    }

    public static LiveVideoManager getInstance() {
        return INSTANCE;
    }

    /**
     * Description:初始化
     *
     * @param context      上下文
     */
    public void init(Context context) {
        this.context = context;
        HandlerThread handlerThread = new HandlerThread("LiveVideoManagerHandler");
        handlerThread.start();
        // Each call to init starts a new thread; release quits the looper of the thread started
        // last.
        handler = new Handler(handlerThread.getLooper());

        trtcCloud = TRTCCloud.sharedInstance(context);

        // Registers a local video render listener whose callback body is empty.
        trtcCloud.setLocalVideoRenderListener(4,
                2, new TRTCCloudListener.TRTCVideoRenderListener() {
                    @Override
                    public void onRenderVideoFrame(String userId, int streamType, TRTCCloudDef.TRTCVideoFrame frame) {

                    }
                });
        // Attaches the listener built in the constructor, so SDK events from here on go through
        // it.
        trtcCloud.setListener(trtcListener);
        TXCLog.setLevel(0);


    }



    /**
     * enterRoom 进入房间
     *
     * @param param {@link LiveVideoParam}
     */
    public void enterRoom(LiveVideoParam param) {
        // init must come first, because everything below calls into trtcCloud.
        if (trtcCloud == null) {
            throw new IllegalStateException("please init first.");
        }
        // Stored in the field before configureVideoQuality, which reads isHighResolutionMode from
        // this field and not from the argument.
        liveVideoParam = param;
        Logger.i(TAG,"enterRoom LiveVideoParam: "+liveVideoParam.toString());

        subStreamListener = liveVideoParam.getSubStreamListener();

        //设置视频编码器
        configureVideoQuality(/*设置Qos调控策略*/1,
                1,
                liveVideoParam.getVideoResolution()/*设置视频分辨率*/,
                liveVideoParam.getVideoFps() /*设置视频帧率*/,
                liveVideoParam.getVideoBitrate());

        // The encoder and QoS settings have already been applied at this point, before the room is
        // joined.
        trtcCloud.setLocalViewFillMode(/*设置本地图像预览的填充模式*/0);
        // Asks for the big (main) remote stream by default.
        trtcCloud.setPriorRemoteVideoStreamType(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);

        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams(
                liveVideoParam.getSdkAppId(),
                liveVideoParam.getUserId(),
                liveVideoParam.getUserSig(),
                liveVideoParam.getRoomId(),
                liveVideoParam.getRole(),
                ""
        );
        // Teachers and assistants start sending audio as soon as they join. Other identities only
        // start audio once a mic permission reaches applyPermissions or startSession.
        if ("teacher".equals(liveVideoParam.getIdentity()) || "assistant".equals(liveVideoParam.getIdentity())) {
            Logger.i(TAG,"enterRoom: teacher or assistant, startLocalAudio");
            trtcCloud.startLocalAudio();
            AudioManager.getInstance().setMicEnabled(true);
        }

        //  进入trtc房间，并且开启语音音量大小回调

        trtcCloud.enableAudioVolumeEvaluation(300);
        // Audio volume evaluation was enabled just above with a 300 ms interval, so
        // onUserVoiceVolume fires about three times a second. The join result arrives later,
        // through onEnterRoom or onError.
        trtcCloud.enterRoom(params, /* 应用场景，视频通话使用VideoCall，语音通话使用AudioCall */
                 TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
    }

    /**
     * release 退出房间
     */
    public void release() {
        if (trtcCloud == null) {
            throw new IllegalStateException("not call init yet.");
        }
        // Leaving the room makes the SDK call onExitRoom, which clears the view cache, the
        // permission state and AudioManager.
        trtcCloud.exitRoom();
        // Stops the background thread after its queued messages. A later init creates a new
        // thread.
        if(handler.getLooper() != null) {
            handler.getLooper().quitSafely();
        }
        // Dropping the container means volume and mic updates are skipped until setMainRenderView
        // runs again.
        liveVideoView = null;
    }

    /**开启音视频通话*/
    public void startSession() {

        Logger.i(TAG,"start: " + AudioManager.getInstance().toString());
        // Looks up the local user's view, creating it if needed, and starts the preview in it.
        // startPreview does nothing if AudioManager already reports the camera as on.
        VideoSubView videoView = getVideoView(ClassroomManager.getInstance().getConfig().getUserId());
        startPreview(AudioManager.getInstance().isFrontCamera(),videoView);

        // The mic is started only when the permission already received grants it. Observers are
        // told the mic state either way, so the UI matches.
        if (currentPermission != null  && currentPermission.getMicPermission() == 1) {
            startAudio();
            OnVideoStatusObservable.getInstance().onMicEnable(true);
        }else {
            OnVideoStatusObservable.getInstance().onMicEnable(false);
        }

    }

    public void startPreview(boolean isFrontCamera,VideoSubView videoView) {
        // 开启本地音视频采集
        Logger.i(TAG,"startPreview: " + isFrontCamera);
        // The AudioManager flag guards the call. A second call while the camera is on leaves the
        // preview in the first view even if a different view is passed.
        if (!AudioManager.getInstance().isCameraEnabled()){
            trtcCloud.startLocalPreview(isFrontCamera, videoView.getTxCloudVideoView());
            AudioManager.getInstance().setCameraEnabled(true);
        }else {
            Log.i(TAG, "startPreview: ClassSetting.getInstance().isCamera()");
        }

    }

    public void stopPreview() {
        Log.i(TAG, "stopPreview");
        // The view is left as it is; only capture stops and the shared flag is cleared.
        trtcCloud.stopLocalPreview();
        AudioManager.getInstance().setCameraEnabled(false);
    }

    private void startAudio() {
        Logger.i(TAG,"startAudio");
        // Starts sending audio without touching the volume icons; enableMic is the path that also
        // refreshes the icon.
        trtcCloud.startLocalAudio();
        /** 是否可说话*/
        AudioManager.getInstance().setMicEnabled(true);
    }

    private void stopAudio() {
        Logger.i(TAG,"stopAudio");
        // Goes through enableMic(false), so the local volume icon is set to the muted value and
        // the AudioManager flag is cleared as well.
        enableMic(false);
    }


    public void enableCamera(boolean enable) {
        if (trtcCloud == null) {
            throw new IllegalStateException("please init first.");
        }
        // A request that matches the current flag returns without logging or calling the SDK.
        if (AudioManager.getInstance().isCameraEnabled()==enable) {
            return;
        }
        Logger.i(TAG,"enableCamera: "+enable);
        if (enable) {
            VideoSubView videoView = getVideoView(ClassroomManager.getInstance().getConfig().getUserId());
            // startPreview passes its own guard here, because the early return above proves the
            // flag was false.
            startPreview(AudioManager.getInstance().isFrontCamera(),videoView);
        } else {
            trtcCloud.stopLocalPreview();
        }
        AudioManager.getInstance().setCameraEnabled(enable);

    }

    /**
     * 控制是否允许说话
     * @param enable open是可说话，关闭是不允许说话
     */
    public void enableMic(boolean enable) {
        if (trtcCloud == null) {
            throw new IllegalStateException("please init first.");
        }
        Logger.i(TAG,"enableMic: "+enable);
        // A local map, separate from the shared volumeMap field, so this refresh does not
        // interfere with the listener callbacks.
        Map<String, Integer> volumeMap = new HashMap<>();
        if (enable) {
            /** 开启发言添加自己的视图*/
            if (!AudioManager.getInstance().isCameraEnabled() && null != liveVideoView) {
                VideoSubView videoView = getVideoView(ClassroomManager.getInstance().getConfig().getUserId());
                if (videoView!=null){
                    liveVideoView.addSubView(videoView);
                }
            }
            trtcCloud.startLocalAudio();
            // The local user's entry gets 100 when enabled and -1 when disabled. For example,
            // enableMic(false) sends {localId: -1} with type -1, and enableMic(true) sends
            // {localId: 100} with type 0.
            volumeMap.put(liveVideoParam.getUserId(), 100);
        } else {
            trtcCloud.stopLocalAudio();
            volumeMap.put(liveVideoParam.getUserId(), -1);
        }
        /**
         * 用户单独操作时直接刷新自己的音量显示
         */
        if (null!=liveVideoView){
            liveVideoView.onUserVoiceVolume(volumeMap,enable?0:-1);
        }
        // The flag is written last, after the SDK call and the view refresh.
        AudioManager.getInstance().setMicEnabled(enable);

    }

    private void reportEventAndRefresh(String eventName) {

        // Reports the named event through ClassroomManager and then asks the members to refresh
        // their info.
        ClassroomManager.getInstance().reportEvent(eventName);
        refreshMemberInfo();
    }

    private void refreshMemberInfo() {

        // Sends the "refresh_member_info" control action through ClassroomManager.
        ClassroomManager.getInstance().sendCtrlAction("refresh_member_info");
    }


    /**
     * 停止本地音视频，但不退出房间
     */
    public void stopLocalMedia() {
        // Leaves the AudioManager camera and mic flags unchanged; stopLiveVideo clears them after
        // calling this.
        trtcCloud.stopLocalPreview();
        trtcCloud.stopLocalAudio();
    }

    public void stopLocalMediaAndLeave() {

        trtcCloud.stopLocalAudio();
        trtcCloud.stopLocalPreview();
        // Stops capture before leaving, and leaveRoom also drops the screen-share listener.
        leaveRoom();
    }

    public void switchCamera() {
        if(trtcCloud == null) {
            throw new IllegalStateException("please init first.");
        }
        Logger.i(TAG,"switchCamera");
        trtcCloud.switchCamera();
    }

    public boolean isBeautyEnabled() {
        return beautyEnabled;
    }

    public void enableSpeaker(boolean enable) {
        if (trtcCloud == null) {
            throw new IllegalStateException("please init first.");
        }
        Logger.i(TAG,"enableSpeaker: "+enable);
        speakerEnabled = enable;

        // 关闭扬声器时使用听筒
        trtcCloud.setAudioRoute(!enable ? TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE
                : TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER);
    }

    public void enableMute(boolean mute) {
        if (trtcCloud == null) {
            throw new IllegalStateException("please init first.");
        }
        Logger.i(TAG,"enableMute: "+mute);
        // Affects the playback of every remote user; the local mic keeps sending.
        trtcCloud.muteAllRemoteAudio(mute);
    }

    public void enableMirror(boolean mirror) {
        if (trtcCloud == null) {
            throw new IllegalStateException("please init trtc first.");
        }
        Logger.i(TAG,"enableMirror: "+mirror);
        // 1: 开启镜像，2: 关闭镜像
        trtcCloud.setLocalViewMirror(mirror ? 1
                : 2);
    }

    public void enableBeauty(boolean enable) {
        if (trtcCloud == null) {
            throw new IllegalStateException("please init trtc first.");
        }
        beautyEnabled = enable;
        if (enable) {
            // Enabling applies fixed levels (beauty 5, whiteness 2, ruddy 5); disabling sets all
            // three to 0 with the same style.
            trtcCloud.getBeautyManager().setBeautyStyle(0);
            trtcCloud.getBeautyManager().setBeautyLevel(5);
            trtcCloud.getBeautyManager().setWhitenessLevel(2);
            trtcCloud.getBeautyManager().setRuddyLevel(5);
        } else {
            trtcCloud.getBeautyManager().setBeautyStyle(0);
            trtcCloud.getBeautyManager().setBeautyLevel(0);
            trtcCloud.getBeautyManager().setWhitenessLevel(0);
            trtcCloud.getBeautyManager().setRuddyLevel(0);
        }
    }

    public boolean isSpeakerEnabled() {
        return speakerEnabled;
    }

    @MainThread
    public void setMainRenderView(LivingVideoView liveVideoView) {

        this.liveVideoView = liveVideoView;
        // Clearing the cache drops every view that was created earlier, so later lookups build new
        // views, including the local user's view.
        videoViews.clear();
        // The teacher's view is created fresh and inserted at index 0 of the container, ahead of
        // any view added later.
        VideoSubView baseSubVideoView = getVideoView(ClassroomManager.getInstance().getConfig().getTeacherId());
        Log.i(TAG,"setMainRenderView: " + baseSubVideoView.getUserId());
        this.liveVideoView.addSubView(baseSubVideoView,0);
    }

    public void leaveRoom() {
        // Unlike release, this does nothing before init and leaves the handler thread running.
        if (trtcCloud == null) {
            return;
        }
        trtcCloud.exitRoom();
        subStreamListener = null;
    }

    private void clearAllVideoViews() {
        for (Map.Entry<String, VideoSubView> entry : videoViews.entrySet()) {
            VideoSubView view = entry.getValue();
            //语音时，并未显示
            String userId = view.getUserId();
            // Views that removeVideoRenderView reset to an empty id are only detached here; there
            // is no remote view to stop for them.
            if (!TextUtils.isEmpty(userId)) {
                trtcCloud.stopRemoteView(userId);
            }
            liveVideoView.removeSubView(view);
        }
        videoViews.clear();
        // Ends by calling release, which exits the room, stops the handler thread and drops the
        // container.
        release();
    }

    /**
     * 设置Qos调控策略
     * 实时音视频会根据设置的Qos策略来调节视频流通的优先级、清晰度等特性
     * 这个接口的设置会同时影响在线与录制两项结果
     *
     * @param controlMode 视频质量控制模式
     * @param preference  视频调控预设
     * @param resolution  分辨率
     * @param fps         帧率
     * @param bitrate     码率
     */
    private void configureVideoQuality(int controlMode, int preference, int resolution, int fps, int bitrate) {
        TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
        encParam.videoResolution = resolution;
        encParam.videoFps = fps;
        encParam.videoBitrate = bitrate;
        // The resolution mode is chosen from the stored parameters: 1 when isHighResolutionMode is
        // true, 0 otherwise. The other values come from the arguments.
        encParam.videoResolutionMode = liveVideoParam.isHighResolutionMode() ?
                1 : 0;
        trtcCloud.setVideoEncoderParam(encParam);

        TRTCCloudDef.TRTCNetworkQosParam qosParam = new TRTCCloudDef.TRTCNetworkQosParam();
        qosParam.preference = preference;
        qosParam.controlMode = controlMode;
        // The controlMode and preference values are passed in by enterRoom.
        trtcCloud.setNetworkQosParam(qosParam);

    }

    /**
     *  trtc回调
     */
    private void initTrtcListener() {
        trtcListener = new TRTCCloudListener() {
            /**
             * 进入trtc房间成功
             */
            @Override
            public void onEnterRoom(long l) {
                Logger.i(TAG,"onEnterRoom: "+l);
                // The join result is forwarded to the listener in the stored parameters, which
                // enterRoom must have set.
                if (liveVideoParam.listener != null) {
                    liveVideoParam.listener.onEnter();
                }

            }

            /**
             * 退出trtc房间
             */
            @Override
            public void onExitRoom(int reason) {

                Logger.i(TAG,"onExitRoom: " + "elapsed = " + reason);
                // Clearing all caches and resetting AudioManager means a later enterRoom starts
                // with no views, no permissions and no granted own state.
                renderedUserIds.clear();
                videoViews.clear();
                permissionInfoSet.clear();
                currentPermission = null;
                AudioManager.getInstance().reset();
                if (liveVideoParam.listener != null) {
                    // The listener receives the room id as its exit code, not the reason value the
                    // SDK reported.
                    liveVideoParam.listener.onExit(liveVideoParam.getRoomId());
                }

            }

            @Override
            public void onError(int i, String s, Bundle bundle) {
                Logger.i(TAG,"sdk callback onError: " + "errCode = " + i + ", errMsg = " + s);
                // Unlike the other callbacks, this one checks both the parameters and the error
                // listener for null before forwarding, tagging the error with the module name
                // "TRTC".
                if (liveVideoParam != null && liveVideoParam.getErrorListener() != null){
                    liveVideoParam.getErrorListener().onError("TRTC",i,s);
                }
            }

            @Override
            public void onWarning(int i, String s, Bundle bundle) {
                Logger.i(TAG,"onWarning: " + i+", warningMsg: "+s);
            }

            /**
             * 远端用户进入了房间
             */
            @Override
            public void onRemoteUserEnterRoom(String userId) {
                // Only calls the base implementation and logs; views for remote users are created
                // by the permission and video-available paths.
                super.onRemoteUserEnterRoom(userId);
                Logger.i(TAG,"onRemoteUserLeaveRoom: "+"userId = "+userId);
            }

            /**
             * 远端用户退出了房间
             */
            @Override
            public void onRemoteUserLeaveRoom(String userId, int reason) {
                super.onRemoteUserLeaveRoom(userId, reason);
                Logger.i(TAG,"onRemoteUserLeaveRoom: " + "userId = " + userId + ", reason = " + reason);

                // 停止该用户的主流和辅流
                stopUserVideo(userId);
                // Both the main view and the screen-share view of the leaving user are stopped;
                // the view objects stay in videoViews.
                stopSubStream(userId);
            }


            /**
             * 某个用户A开启/关闭了摄像头：SDK 会通知本地用户是否有用户A的摄像头画面，
             * 并在有画面时会给你一个视频参数 TRTCVideoInfo，你可以利用这个参数将画面显示到界面上。
             * @param userId
             * @param available
             */
            @Override
            public void onUserVideoAvailable(String userId, boolean available) {
                Logger.i(TAG, "onUserVideoAvailable: " + userId+", available: "+available);
                // getVideoView creates the view if needed and sets its user id before
                // startRemoteVideo reads it. The view is not added to the container here; that
                // happens through applyPermissions.
                if (available){
                    // 开启
                    startRemoteVideo(getVideoView(userId));
                }else {
                    // 关闭
                    stopUserVideo(userId);
                }

            }

            /**
             * 同上：辅流视频变化
             * @param userId
             * @param available
             */
            @Override
            public void onUserSubStreamAvailable(String userId, boolean available) {
                Logger.i(TAG, "onUserSubStreamAvailable: " + userId+", available: "+available);
                // Screen shares follow their own path keyed by user id plus "2", which may be
                // suppressed by the class configuration.
                if (available){
                    startSubStream(userId);
                }else {
                    stopSubStream(userId);
                }
            }

            /**
             * 某个用户A开启/关闭了麦克风，SDK 会通知到房间里所有的其他用户，这是一个重要的状态回调事件，通常被用于在会议或者教育场景中显示音量小图标
             * @param userId
             * @param available
             */
            @Override
            public void onUserAudioAvailable(String userId, boolean available) {
                Logger.i(TAG, "onUserAudioAvailable "+ userId + ": " + available);
                // Only the teacher's audio state is remembered, so callers can pick the right
                // muted icon.
                if (userId.equals(ClassroomManager.getInstance().getConfig().getTeacherId())){
                    teacherAudioAvailable = available;
                }
                volumeMap.clear();
                if (null!=liveVideoView){
                    // A single entry is sent with type 1. For example, when the teacher turns off
                    // the mic the container receives {teacherId: -1}, and when the teacher turns
                    // it on it receives {teacherId: 0}.
                    volumeMap.put(userId,available?0:-1);
                    liveVideoView.onUserVoiceVolume(volumeMap,1);
                }

            }

            /**
             * 网络质量回调，不做处理
             * @param trtcQuality  本地网络质量
             * @param arrayList 远端用户网络质量
             */
            @Override
            public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {

            }

            /**
             * 用户音量大小回调
             * @param arrayList 语音音量大小数组
             * @param type
             */
            @Override
            public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> arrayList, int type) {
                // An empty report returns early and leaves the icons from the previous report
                // unchanged.
                if (arrayList.size()==0) {
                    return;
                }
                volumeMap.clear();
                if(null!=liveVideoView) {
                    for (TRTCCloudDef.TRTCVolumeInfo trtcVolumeInfo : arrayList) {
                        // Each user's volume from the SDK is copied into the shared map, and the
                        // SDK's type value is passed through to the container unchanged.
                        volumeMap.put(trtcVolumeInfo.userId, trtcVolumeInfo.volume);
                    }
                    liveVideoView.onUserVoiceVolume(volumeMap,type);
                }
            }

            /**
             * 音视频传输性能数据回调
             * @param trtcStatistics {@link TRTCStatistics}
             */
            @Override
            public void onStatistics(TRTCStatistics trtcStatistics) {
                if (liveVideoParam.listener != null) {
                    // Only round-trip time, upstream loss and app CPU are forwarded; the other
                    // statistics fields are dropped.
                    liveVideoParam.listener.onStatistics(
                            trtcStatistics.rtt,
                            trtcStatistics.upLoss,
                            trtcStatistics.appCpu);
                }
            }

            // This and the callbacks below only log, so connection loss, reconnect and recovery
            // have no effect on the views or the state.
            @Override
            public void onFirstAudioFrame(String s) {
                Logger.i(TAG,"sdk callback onFirstAudioFrame");
            }
            @Override
            public void onConnectionLost() {
                Logger.i(TAG,"sdk callback onConnectionLost");
            }
            @Override
            public void onTryToReconnect() {
                Logger.i(TAG,"sdk callback onTryToReconnect");
            }
            @Override
            public void onConnectionRecovery() {
                Logger.i(TAG,"sdk callback onConnectionRecovery");
            }
            @Override
            public void onSpeedTest(TRTCCloudDef.TRTCSpeedTestResult trtcSpeedTestResult, int i, int i1) {
                Logger.i(TAG,"sdk callback onSpeedTest");
            }
            @Override
            public void onCameraDidReady() {
                Logger.i(TAG,"sdk callback onCameraDidReady");
            }

            @Override
            public void onAudioRouteChanged(int i, int i1) {
                Logger.i(TAG,"sdk callback onAudioRouteChanged");
            }
        };
    }


    /**
     * Description:显示视频视图
     * 显示音视频面板
     *
     * @param userId 用户id
     */
    private VideoSubView showVideoView(String userId) {
        // An empty id returns null before any view is created.
        if (TextUtils.isEmpty(userId)) {
            Logger.i(TAG,"showVideoView: "+"invalid userId");
            return null;
        }

        //get the renderView first. if it's null, then create a new one.
        Logger.i(TAG,"showVideoView: " + userId);
        VideoSubView baseSubVideoView = getVideoView(userId);
        if (baseSubVideoView == null) {
            Logger.e(TAG,"showVideoView: " + "not found BaseSubVideoView");
            return null;
        }

        // The teacher's view is added again even when it already has a parent; other users are
        // added only while their view is detached.
        if (baseSubVideoView.getParent() == null || userId.equals(ClassroomManager.getInstance().getConfig().getTeacherId())) {
            //  尚未加入面板或者为老师时加入面板中
            Logger.i(TAG,"showVideoView: " + "baseSubVideoView.getParent() == null, add to container.");
            liveVideoView.addSubView(baseSubVideoView);
        }
        // The user id is set again after the add, although getVideoView has already set it.
        baseSubVideoView.setUserId(userId);
        return baseSubVideoView;
    }

    /**
     * For startRemoteView
     * @param baseSubVideoView
     */
    private void startRemoteVideo(VideoSubView baseSubVideoView) {
        // Uses the user id stored in the view, which getVideoView has just set, both for the fill
        // mode and for the render target.
        if (baseSubVideoView == null) {
            return;
        }
        trtcCloud.setRemoteViewFillMode(baseSubVideoView.getUserId(), /*设置远端视频画面的填充模式*/0);
        trtcCloud.startRemoteView(baseSubVideoView.getUserId(),/*设置该路远端视频显示的控件*/baseSubVideoView.getTxCloudVideoView());
    }

    /**
     * For stopRemoteView
     * @param userId
     */
    private void stopUserVideo(String userId) {
        if (TextUtils.isEmpty(userId)) {
            Logger.i(TAG,"handleUserVideoUnavailable: " + "invalid userId");
            return;
        }
        Logger.i(TAG,"handleUserVideoUnavailable: " + userId);
        trtcCloud.stopRemoteView(userId);
        // Stops the main stream and also the screen-share stream of the same user.
        trtcCloud.stopRemoteSubStreamView(userId);//不管是主流还是辅流都要停止掉
    }

    /**
     * Description:添加视频渲染视图
     * @param userId 用户id
     */
    private void addVideoRenderView(String userId) {
        // The assistant never gets a render view from this path.
        if (userId.equals(ClassroomManager.getInstance().getConfig().getAssistantId())) {
            return;
        }
        //get the renderView first. if it's null, then create a new one.
        VideoSubView memberEnterView = getVideoView(userId);
        if (memberEnterView == null) {
            Logger.e(TAG,"addVideoRenderView: " + "not found BaseSubVideoView");
            return;
        }
        // Unlike showVideoView, this adds the view without checking for a parent and starts the
        // remote render directly, without setting a fill mode.
        memberEnterView.setUserId(userId);
        liveVideoView.addSubView( memberEnterView);
        trtcCloud.startRemoteView(userId, /*设置该路远端视频显示的控件*/memberEnterView.getTxCloudVideoView());

    }

    private void removeVideoRenderView(String userId) {
        // Uses only existing views, so a user who never had a view is logged and ignored.
        VideoSubView view = getExistingVideoView(userId);
        if (view == null) {
            Logger.e(TAG,"removeVideoRenderView: " + "not found BaseSubVideoView");
            return;
        }
        if (liveVideoView != null){
            liveVideoView.removeSubView(view);
            // The id is removed from renderedUserIds only while a container is set; otherwise it
            // stays, and a later applyPermissions would skip adding that user's view.
            renderedUserIds.remove(userId);
        }
        // Blanking the id marks the view as detached; getVideoView sets the id again on the next
        // lookup.
        view.setUserId("");

    }
    /**
     * Description:startRemoteSubStreamView	开始显示远端用户的屏幕分享（辅流）
     * @param userId 用户id
     */
    private void startSubStream(String userId) {
        // When the class configuration hides screen shares, the view is not created and the SDK
        // stream is not started.
        if (!ClassroomManager.getInstance().getConfig().shouldShowSubStream()) {
            Log.i(TAG, "handleUserSubStreamAvailable: " + "直播课，不显示辅流");
            return;
        }
        // The screen-share view is cached under the user id plus "2". For example, user "u1" gets
        // the view key "u12", while the SDK calls below still use "u1".
        String subUserId = userId + "2";
        VideoSubView memberEnterView = getVideoView(subUserId);
        if (memberEnterView == null) {
            Logger.e(TAG,"2.1.handleUserSubStreamAvailable: " + "not found BaseSubVideoView");
            return;
        }

        Logger.i(TAG,"handleUserSubStreamAvailable: " + userId);
        memberEnterView.setUserId(subUserId);
        // The listener decides where the screen-share view is shown; this method never adds it to
        // the container.
        if (subStreamListener != null) {
            subStreamListener.onSubStreamAvailable(memberEnterView,true);
        }
        // 对于辅流的画面的填充模式，请使用 setRemoteSubStreamViewFillMode 来设置，而不是调用 setRemoteViewFillMode。
        trtcCloud.setRemoteSubStreamViewFillMode(userId, 1);

        // The SDK call takes the real user id, not the suffixed cache key.
        trtcCloud.startRemoteSubStreamView(
                userId,
                memberEnterView.getTxCloudVideoView()
        );

    }

    private void stopSubStream(String userId) {
        Logger.i(TAG,"handleUserSubStreamUnavailable:"+userId);

        if (TextUtils.isEmpty(userId)) {
            Logger.i(TAG,"handleUserSubStreamUnavailable: " + "invalid userId");
            return;
        }
        // Only a screen-share view that already exists is stopped. If no share view was ever
        // created for this user, the SDK is not called and the listener is not notified.
        VideoSubView memberLeaveView = getExistingVideoView(userId+"2");
        if (memberLeaveView == null) {
            Logger.e(TAG,"handleUserSubStreamUnavailable: " + "memberLeaveView == null");
            return;
        }
        trtcCloud.stopRemoteSubStreamView(userId);
        if (subStreamListener != null) {
            subStreamListener.onSubStreamAvailable(memberLeaveView,false);
        }
    }

    /**
     * Description:获取视频视图
     *
     * @param userId 用户id
     * @return VideoSubVideoView 视频视图
     */
    private VideoSubView getVideoView(String userId) {
        Logger.i(TAG,"getVideoView: " + userId);
        // A cached view has its id set again, because removeVideoRenderView blanks it.
        VideoSubView view = videoViews.get(userId);
        if (view != null) {
            view.setUserId(userId);
            return view;
        }
        // On a miss a new black DefaultSubVideoView is created with the stored context and cached.
        // This method always returns a view.
        view = new DefaultSubVideoView(context);
        view.setBackgroundColor(Color.BLACK);
        view.setUserId(userId);
        videoViews.put(userId, view);
        return view;
    }

    private VideoSubView getExistingVideoView(String userId) {
        Logger.i(TAG,"onMemberLeave: " + userId);
        // Unlike getVideoView, this never creates a view, so callers use it when a missing view
        // should mean there is nothing to do.
        return videoViews.get(userId);
    }

    /**
     * 当有权限改变时触发,渲染界面
     * @param permissionInfoSet 权限信息值
     */
    public void updatePermissions(HashSet<LiveVideoState> permissionInfoSet) {

        Logger.i(TAG, "setPermissionInfoHashSet: " + Utils.setToString(permissionInfoSet));

        /**为空时撤销全部权限*/
        if(null == permissionInfoSet || permissionInfoSet.isEmpty()) {
            // A null or empty set revokes every user in the previous set and forgets which views
            // were rendered.
            revokePermissions(this.permissionInfoSet);
            renderedUserIds.clear();
            this.permissionInfoSet.clear();

            return;
        }
        HashSet<LiveVideoState> oldPermissionSet = this.permissionInfoSet;
        // The field is initialised to an empty set and only replaced with non-empty sets below, so
        // this branch applies only if the field was somehow left null.
        if (oldPermissionSet == null) {
            // 说明还没有权限值，把新权限值赋值
            applyPermissions(permissionInfoSet);
            this.permissionInfoSet = permissionInfoSet;
            return;
        }
        // 旧权限中不再存在的部分，撤销
        Set<LiveVideoState> removeSet = new HashSet<>(oldPermissionSet);
        // Old entries missing from the new set are revoked. For example, if the old set is {A,B}
        // and the new set is {B,C}, then {A} is revoked here.
        removeSet.removeAll(permissionInfoSet);//差集1
        Set<LiveVideoState> changeSet = new HashSet<>(removeSet);
        revokePermissions(changeSet);
        //  新增的权限
        removeSet.clear();
        removeSet.addAll(permissionInfoSet);
        // The field still holds the old set at this point, so this gives the entries that are new.
        // In the same example that is {C}.
        removeSet.removeAll(this.permissionInfoSet);//差集2
        changeSet.clear();
        changeSet.addAll(removeSet);
        this.applyPermissions(changeSet);
        //  旧权限列表和新权限列表求取交集，并更新权限信息
        removeSet.clear();
        removeSet.addAll(permissionInfoSet);
        // The entries present in both sets (in the example, {B}) are applied again. Other users
        // are not added twice because of renderedUserIds, while the local user's entry is compared
        // with currentPermission.
        removeSet.retainAll(this.permissionInfoSet);//交集
        changeSet.clear();
        changeSet.addAll(removeSet);
        this.applyPermissions(changeSet);
        // The caller's set object itself is stored, so later changes the caller makes to it are
        // seen by getPermissionInfoSet.
        this.permissionInfoSet = permissionInfoSet;
    }

    /**
     * 应用权限
     * @param permissionInfoSet
     */
    public void applyPermissions(Set<LiveVideoState> permissionInfoSet) {
        for (LiveVideoState currentState : permissionInfoSet) {
            VideoSubView currentMemberView = getVideoView(
                    currentState.getUserId());
                // Each user's view receives its permission state before anything else is decided.
                currentMemberView.setPermissionInfo(currentState);
            // Other users' views are added to the container at most once, tracked by
            // renderedUserIds. Only the local user's entry goes on to drive the camera and the
            // mic.
            if (!liveVideoParam.getUserId().equals(currentState.getUserId())) {
                if (!renderedUserIds.contains(currentState.getUserId())) {
                    //不是自己的就避免重复添加了
                    liveVideoView.addSubView(currentMemberView);
                    renderedUserIds.add(currentState.getUserId());
                }
                continue;
            }
            /** 第一次获取权限，如果超出限定画面则提示不显示*/
            if (currentPermission == null) {
                // The check allows one view beyond the limit. For example, with a limit of 4 the
                // view is added when 4 views are already rendered (4 <= 4), and a toast is shown
                // instead when 5 are rendered.
                if (renderedUserIds.size() <= ClassroomManager.getInstance().getConfig().getMaxMemberLimit()) {
                    liveVideoView.addSubView(currentMemberView);
                    renderedUserIds.add(currentState.getUserId());
                } else {
                    Toast.makeText(context
                            , context.getString(R.string.out_of_video_layout_limit, currentState.getUserId())
                            , Toast.LENGTH_SHORT)
                            .show();
                }
                // On a first grant, only the rights that are granted are applied; nothing is
                // turned off.
                if (currentState.getCameraPermission() == 1) {
                    // 开始预览
                    applyCameraPermission(true, currentMemberView);
                }
                if (currentState.getMicPermission() == 1) {
                    applyMicPermission(true);
                }

            } else {
                // 说明是权限变化
                if (currentState.isCameraChangedFrom(currentPermission)) {
                    applyCameraPermission(currentState.getCameraPermission() == 1, currentMemberView);
                }
                if (currentState.isMicChangedFrom(currentPermission)) {
                    applyMicPermission(currentState.getMicPermission() == 1);
                }
            }

            // Reached only for the local user's entry, because other users' entries continue
            // above.
            currentPermission = currentState;

        }
    }

    private void applyCameraPermission(boolean enableCamera, VideoSubView currentMemberView) {
        String tipsCamera;
        if (enableCamera) {
            // The view is used only when enabling; revokePermissions passes null, which the
            // disable path does not touch.
            startPreview(AudioManager.getInstance().isFrontCamera(),currentMemberView);
            tipsCamera = context.getString(R.string.authorized, context.getString(R.string.authorized_camera));
        } else {
            stopPreview();
            tipsCamera = context.getString(R.string.cancel_authorized, context.getString(R.string.authorized_camera));
        }

        // 发送系统消息，并提示
        ChatMessageObservable.getInstance().onSystemMessageReceived(liveVideoParam.getUserId(), tipsCamera);
        Toast.makeText(context, tipsCamera, Toast.LENGTH_SHORT).show();
    }

    private void applyMicPermission(boolean enable) {
        String tipsMic;
        if (enable) {
            startAudio();
            tipsMic = context.getString(R.string.authorized, context.getString(R.string.authorized_mic));
        } else {
            tipsMic = context.getString(R.string.cancel_authorized, context.getString(R.string.authorized_mic));
            // The text is built before the audio stops; stopAudio goes through enableMic(false),
            // which also refreshes the volume icon.
            stopAudio();
        }

        ChatMessageObservable.getInstance().onSystemMessageReceived(liveVideoParam.getUserId(), tipsMic);
        Toast.makeText(context, tipsMic, Toast.LENGTH_SHORT).show();
    }

    private void revokePermissions(Set<LiveVideoState> permissionSet) {
        if(null == permissionSet) return;
        for(LiveVideoState permissionInfo : permissionSet) {
            final String userId = permissionInfo.getUserId();
            // For the local user, only the rights that were granted are turned off, and
            // currentPermission is reset so the next own entry counts as a first grant.
            if(liveVideoParam.getUserId().equals(userId)) {
                if (permissionInfo.getCameraPermission() == 1) {
                    // 关闭camera
                    applyCameraPermission(false,null);
                }
                if (permissionInfo.getMicPermission() == 1) {
                    // 关闭mic
                    applyMicPermission(false);
                }
                currentPermission = null;

            } else {
                // For other users, the main and screen-share streams are stopped.
                stopUserVideo(userId);
                stopSubStream(userId);
            }
            // Every revoked user's view is detached from the container, including the local user's
            // view.
            removeVideoRenderView(userId);
        }
    }


    public Map<String, LiveVideoState> getPermissionMap() {
        // A new map is built on each call. If two entries share a user id, the one iterated last
        // wins.
        Map<String, LiveVideoState> permissionMap = new HashMap<>();
        for(LiveVideoState permissionInfo : permissionInfoSet) {
            permissionMap.put(permissionInfo.getUserId(), permissionInfo);
        }
        return permissionMap;
    }

    /**
     * 获取权限事件集合
     * @return
     */
    public HashSet<LiveVideoState> getPermissionInfoSet() {
        // Returns the stored set itself, not a copy.
        return permissionInfoSet;
    }

    public boolean isTeacherAudioAvailable() {
        return teacherAudioAvailable;
    }

    /**
     * Delegates to setMainRenderView, so it also clears the view cache.
     */
    @MainThread
    public void setMainView(LivingVideoView liveVideoView) {
        setMainRenderView(liveVideoView);
    }

    /**
     * Takes the room parameters of the class and enters its room; local media starts at once only
     * when the parameters ask for it.
     */
    public void setVideoParam(VideoParam videoParam) {
        // The parameters are stored even before init, but canStartLiveVideo still reports false
        // then, because trtcCloud is null.
        liveVideoParam = new LiveVideoParam(videoParam);
        if (trtcCloud == null) {
            Logger.e(TAG, "setVideoParam: not call init yet.");
            return;
        }
        enterRoom(liveVideoParam);
        // Local media starts here only when the parameters ask for it; otherwise startLiveVideo
        // must be called later.
        if (liveVideoParam.isAutoStart()) {
            startSession();
        }
    }

    public boolean canStartLiveVideo() {
        // True once init has run and parameters have been supplied by enterRoom or setVideoParam.
        return trtcCloud != null && liveVideoParam != null;
    }

    public void startLiveVideo() {
        startSession();
    }

    public void stopLiveVideo() {
        stopLocalMedia();
        // The flags are cleared because stopLocalMedia does not clear them. Without this,
        // startPreview and enableCamera would treat the camera as still on and skip restarting it.
        AudioManager.getInstance().setCameraEnabled(false);
        AudioManager.getInstance().setMicEnabled(false);
    }

    public void exitRoom() {
        if (trtcCloud == null) {
            return;
        }
        // Stops local audio and preview before leaving. The AudioManager flags are reset later by
        // onExitRoom.
        stopLocalMediaAndLeave();
    }

    /**
     * setMute and setMuted both forward to enableMute and behave the same.
     */
    public void setMute(boolean mute) {
        enableMute(mute);
    }

    public void setCameraEnabled(boolean enable) {
        enableCamera(enable);
    }

    public void setBeautyEnabled(boolean enable) {
        enableBeauty(enable);
    }

    public void setMirrorEnabled(boolean enable) {
        enableMirror(enable);
    }

    public void setMuted(boolean mute) {
        enableMute(mute);
    }

    public void setMicEnabled(boolean enable) {
        enableMic(enable);
    }

    public void setSpeakerEnabled(boolean enable) {
        enableSpeaker(enable);
    }

    /**
     * getLiveVideoStateMap and getVideoStateMap both build a new map from getPermissionMap on each
     * call.
     */
    public Map<String, LiveVideoState> getLiveVideoStateMap() {
        return getPermissionMap();
    }

    public Map<String, LiveVideoState> getVideoStateMap() {
        return getPermissionMap();
    }

    /**
     * isTeacherAudioEnabled, isTeacherAudioOn and isTeacherAudioAvailable all return the same
     * flag.
     */
    public boolean isTeacherAudioEnabled() {
        return teacherAudioAvailable;
    }

    public boolean isTeacherAudioOn() {
        return teacherAudioAvailable;
    }

}
