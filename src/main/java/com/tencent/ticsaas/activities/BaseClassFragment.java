/*
 * Hosts one classroom session on screen and wires the live-video, courseware web container and
 * classroom manager together. onCreate copies session data from ClassroomManager's config and
 * registers a container listener. joinClassroom joins as a member and then joins the classroom,
 * which starts video, applies permissions, initialises the container, starts the heartbeat and
 * reloads any open question or check-in. Container events come in through onInteractAction and are
 * dispatched by action string, and most view work is posted through runOnUiThread, which hands off
 * to ClassroomManager's main thread. Every exit path either finishes the activity directly or
 * shows a dialog whose OK button does.
 */
package com.tencent.ticsaas.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.tencent.ticsaas.Config;
import com.tencent.ticsaas.classroom.ClassOption;
import com.tencent.ticsaas.classroom.ClassroomManager;
import com.tencent.ticsaas.classroom.ContainerManager;
import com.tencent.ticsaas.common.callback.Callback;
import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.Business;
import com.tencent.ticsaas.core.R;
import com.tencent.ticsaas.core.action.Action;
import com.tencent.ticsaas.core.action.CheckInEvent;
import com.tencent.ticsaas.core.action.CtrlAction;
import com.tencent.ticsaas.core.action.CtrlWithIdEvent;
import com.tencent.ticsaas.core.action.GroupRightsEvent;
import com.tencent.ticsaas.core.action.MediaStateAction;
import com.tencent.ticsaas.core.action.MemberPermissionEvent;
import com.tencent.ticsaas.core.action.QuestionEvent;
import com.tencent.ticsaas.core.classroom.ClassDetailInfo;
import com.tencent.ticsaas.core.member.protocol.JoinResponse;
import com.tencent.ticsaas.core.permission.AudioManager;
import com.tencent.ticsaas.core.question.protocol.CheckInInfoResponse;
import com.tencent.ticsaas.core.question.protocol.QuestionInfoResponse;
import com.tencent.ticsaas.core.trtc.LiveVideoEventListener;
import com.tencent.ticsaas.core.trtc.LiveVideoManager;
import com.tencent.ticsaas.core.trtc.LivingVideoView;
import com.tencent.ticsaas.core.trtc.VideoParam;
import com.tencent.ticsaas.observer.ChatMessageObservable;
import com.tencent.ticsaas.widget.AnswerOption;
import com.tencent.ticsaas.widget.AnswerSheet;
import com.tencent.ticsaas.widget.BaseDialog;
import com.tencent.ticsaas.widget.ConfirmDialog;
import com.tencent.ticsaas.widget.DraggableFloatingActionButton;
import com.tencent.ticsaas.widget.InformDialog;
import com.tencent.ticsaas.widget.VideoPosition;
import com.tencent.ticsaas.widget.courseware.CourseWareContainer;
import com.tencent.ticsaas.widget.courseware.CourseWareLayout;
import com.tencent.ticsaas.widget.settings.ClassroomActionBar;
import com.tencent.ticsaas.widget.video.SubStreamView;
import com.tencent.ticsaas.widget.video.VideoSubView;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives video callbacks (onError, onExit, onEnter, onStatistics), sub-stream callbacks
 * (onSubStreamAvailable) and screen-size adaptation queries (getSizeInDp, isBaseOnWidth). initView
 * and joinClassroom have no caller in this class. Only initView sets actionBar, videoContainer and
 * coursewareContainer, so it has to run before the join callbacks that use them.
 */
public class BaseClassFragment extends Fragment implements LiveVideoEventListener, LiveVideoManager.OnSubStreamListener,
        CustomAdapt {
    /**
     * Uses the runtime class, so logs carry the concrete subclass name rather than this base
     * class.
     */
    public final String TAG = getClass().getSimpleName();
    /**
     * Holds the application context after onAttach, then is replaced by the activity in
     * initConfirmDialog during onCreate. Dialogs built later with it therefore get an activity
     * context.
     */
    protected Context context;

    /**
     * These session fields are copied once from ClassroomManager's config in initClassroom. Later
     * config changes are not reflected here.
     */
    protected int classId;
    protected String userId;
    protected String userSig;
    protected String token;
    protected int sdkAppId = 0;
    protected String classPassword;

    /**
     * Set by initView from the root layout.
     */
    protected ViewGroup classRootView;
    protected LivingVideoView videoContainer;
    protected ClassroomActionBar actionBar;
    protected CourseWareContainer coursewareContainer;
    /**
     * Non-null only while a sub stream is shown. It is created and cleared by
     * onSubStreamAvailable.
     */
    protected SubStreamView subStreamView;

    protected View courseWareView;
    protected ImageView fullscreenButton;
    /**
     * True while courseWareView sits in classRootView, and false while it sits at index 0 of
     * coursewareContainer.
     */
    private boolean isFullScreen = false;

    protected DraggableFloatingActionButton floatingButton;
    protected ConfirmDialog confirmDialog;

    private ClassroomManager classroomManager;
    private ContainerManager containerManager;
    private ClassDetailInfo classInfo;

    private static final int DEFAULT_REQUEST_CODE = 100001;
    /**
     * Built with handleMessage as its callback. Every message returns false, so the Handler falls
     * through to its own handling.
     */
    private Handler handler;

    /**
     * Non-null while a check-in dialog exists. showCheckInDialog uses it to refuse a second
     * dialog.
     */
    private InformDialog checkInDialog;
    private AnswerSheet answerSheet;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initClassroom();
    }

    /**
     * classInfo must be non-null here, because it was loaded in onCreate. The logo is reused as a
     * hidden five-tap trigger for dumping the web component log.
     */
    protected void initView(View rootView) {
        classRootView = rootView.findViewById(R.id.fl_in_class_root_view);
        actionBar = rootView.findViewById(R.id.widget_title_bar);
        // Ending the class from the bar runs endClass. That clears the class-on flag, tells the
        // web app to end, and finishes the activity without calling exitClassroom.
        actionBar.setClassActionListener(BaseClassFragment.this::endClass);

        actionBar.setClassInfo(classInfo.getClassTopic());

        videoContainer = rootView.findViewById(R.id.living_video_container);
        coursewareContainer = rootView.findViewById(R.id.courseware_container);

        rootView.findViewById(R.id.company_logo).setOnClickListener(this::onDumpLogClick);
    }

    /**
     * Sliding window of the uptimes of the last five logo taps. It is allocated lazily and dropped
     * after each dump.
     */
    private long[] clickTimes = null;

    private void endClass() {
        ClassroomManager.getInstance().getConfig().setClassOn(false);
        ClassroomManager.getInstance().getContainerManager().evaluateJs("window.app.end()");
        finishActivity();
    }

    /**
     * Shifts the window left and appends the current uptime. If the oldest of the five taps is at
     * most 1000 ms old, five taps fell inside one second. Example: taps at 0, 200, 400, 600 and
     * 800 ms give 800 - 0 = 800, so the dump fires. Unfilled slots hold 0, so until five taps
     * exist the check compares against the device uptime itself.
     */
    private void onDumpLogClick(View view) {
        //连续点击logo 5次 获取前端组件日志
        if (clickTimes == null) {
            clickTimes = new long[5];
        }
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
        if (SystemClock.uptimeMillis() - clickTimes[0] <= 1000) {
            // Resetting the window means the next dump needs five fresh taps.
            clickTimes = null;
            if (getActivity() != null) {
                Toast.makeText(getActivity(), R.string.dump_component_log, Toast.LENGTH_SHORT).show();
            }
            // The string the JS call returns is passed to printComponentLog.
            containerManager.evaluateJs("window.bugout.getLog()", BaseClassFragment.this
                    ::printComponentLog);
        }
    }

    private void printComponentLog(String log) {
        Logger.i(TAG, "================组件日志================" + "\n" + log + "\n" +
                "================组件日志================");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context.getApplicationContext();
    }

    @Override
    public void onError(String module, int errCode, String errMsg) {
        String message = getString(R.string.inform_dialog_join_failed, errCode, errMsg);
        exitWithDialog(getHintTitle(), message, getString(R.string.ok));
    }

    @Override
    public void onExit(int reason) {
        unInitContainer();
    }

    /**
     * Clears the entered flag, then loads about:blank into the courseware WebView so the page
     * stops. It then removes the container's children before uninitialising the container manager.
     * The cast assumes the container view is a CourseWareLayout.
     */
    private void unInitContainer() {
        Logger.i(TAG, "unInitContainer");
        classroomManager.getConfig().setEnter(false);
        if (containerManager.getCourseWareView() != null) {
            ((CourseWareLayout) containerManager.getCourseWareView())
                    .getWebView().loadUrl("about:blank");
        }
        if (coursewareContainer != null) {
            coursewareContainer.removeAllViews();
        }
        containerManager.uninit();
    }

    @Override
    public void onEnter() {
        Logger.i(TAG, "onEnter: " + classId);
        if (classroomManager.getConfig().isClassOn()) {
            actionBar.restoreTimer(classInfo.getRealStartTime() * 1000L, System.currentTimeMillis());
        }
    }

    /**
     * getActivity() is valid here because onCreate runs after onAttach. The confirm dialog is
     * created once and reused by every callback message box.
     */
    private void initConfirmDialog() {
        context = getActivity();
        confirmDialog = new ConfirmDialog(context);
    }

    @Override
    public void onStatistics(int quality, int cpuRate, int downBitrate) {
        actionBar.setNetworkQuality(quality);
    }

    @Override
    public void onSubStreamAvailable(VideoSubView videoView, boolean available) {
        if (available) {
            // 子窗口默认大小为大窗口宽度的一半，宽高比为16：10
            int width = coursewareContainer.getWidth() / 2;
            int height = width * 10 / 16;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            videoView.getTxCloudVideoView().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background_color));
            videoView.detach();
            subStreamView = new SubStreamView(context, videoView);
            subStreamView.setLayoutParams(params);
            subStreamView.setParentSize(coursewareContainer.getWidth(), coursewareContainer.getHeight());
            subStreamView.setViewId(String.valueOf(System.currentTimeMillis()));
            subStreamView.setPosition(new VideoPosition(0, 0, width, height));
            coursewareContainer.addChildWidget(subStreamView);
        } else {
            coursewareContainer.removeWidget(subStreamView);
            subStreamView = null;
        }
    }

    /**
     * Public so it can be passed as the Handler callback. No message id is handled.
     */
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

        }
        return false;
    }

    /**
     * Starts live video if the manager allows it. Otherwise it switches off local audio and video,
     * but only for class types other than "public" and "live"; those two types are left untouched.
     */
    private void handleDelayAvEvent() {
        Log.i(TAG, "handleDelayAVEvent");
        if (classroomManager.getLiveVideoManager().canStartLiveVideo()) {
            classroomManager.getLiveVideoManager().startLiveVideo();
        } else {
            if (!isNonPublicClass()) {
                return;
            }
            if (AudioManager.getInstance().isAudioEnabled()) {
                AudioManager.getInstance().setAudioEnabled(false);
            }
            if (AudioManager.getInstance().isVideoEnabled()) {
                AudioManager.getInstance().setVideoEnabled(false);
            }
        }
    }

    private boolean isNonPublicClass() {
        // Calling equals on the literals makes a null class type count as non-public.
        return !"public".equals(classInfo.getClassType()) && !"live".equals(classInfo.getClassType());
    }

    /**
     * Posts through ClassroomManager's main thread, so callers on worker threads can use it.
     */
    private void showToastOnUiThread(String toast) {
        runOnUiThread(() -> showToast(toast));
    }

    private void showToast(String toast) {
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * Handler, config snapshot and container listener are all set up before any view exists.
     * Container callbacks may arrive off the main thread. The view-touching ones post through
     * runOnUiThread, while the message-box and interaction handlers post their own UI work.
     */
    private void initClassroom() {
        handler = new Handler(this::handleMessage);
        classroomManager = ClassroomManager.getInstance();
        Config config = ClassroomManager.getInstance().getConfig();
        sdkAppId = config.getSdkAppId();
        classId = config.getClassId();
        userId = config.getUserId();
        token = config.getToken();
        userSig = config.getUserSig();
        classInfo = config.getClassInfo();
        classPassword = config.getClassPassword();

        // Audio settings are initialised from the class settings before joining, so AudioManager
        // has its defaults when user status arrives.
        AudioManager.getInstance().initSettings(classInfo.getSettingInfo());

        containerManager = classroomManager.getContainerManager();
        containerManager.setContainerEventListener(new ContainerManager.OnContainerEventListener() {
            @Override
            public void onInit() {
                // Fires after containerManager.init runs in the join success path. The courseware
                // view is attached only then.
                runOnUiThread(this::onInitCourseWare);
            }

            private void onInitCourseWare() {
                initCourseWareView();
            }

            @Override
            public void onShowMessageBox(String message) {
                Logger.i(TAG, "onShowMessageBox: ");
                handleMessageBox(message);
            }

            @Override
            public void onShowNativeView(String id, boolean show) {
                // Show and hide requests for native views are routed to onHandUpChanged on the
                // main thread.
                runOnUiThread(() -> onNativeViewChanged(id, show));
            }

            private void onNativeViewChanged(String id, boolean show) {
                BaseClassFragment.this.onHandUpChanged(id, show);
            }

            @Override
            public void onVideoViewPositionChanged(double leftInPercent, double topInPercent, double
                    widthInPercent, double heightInPercent) {
                // Position changes are only logged and do not move any view.
                Logger.i(TAG, "onVideoViewPositionChanged: leftInPercent = " + leftInPercent + ", " +
                        "topInPercent = " + topInPercent + ", widthInPercent = " + widthInPercent + ", heightInPercent = " + heightInPercent);
            }

            @Override
            public void onVideoTitle(String str) {
                // The title is applied only while a sub-stream view exists, and is dropped
                // otherwise.
                runOnUiThread(() -> setVideoTitle(str));
            }

            private void setVideoTitle(String str) {
                if (subStreamView != null) {
                    subStreamView.setTitle(str);
                }
            }

            @Override
            public void onInteractAction(Action action) {
                handleInteractEvent(action);
            }
        });
        // Runs last so the dialog is built with the activity context set just before.
        initConfirmDialog();
    }

    /**
     * Takes the web view from the container manager, makes it fill and centre in its parent, and
     * takes focus. A view can have only one parent, and Android throws when adding one that still
     * has a parent. It is therefore detached first, then inserted at index 0 so sub-stream widgets
     * stay above it.
     */
    private void initCourseWareView() {
        Logger.i(TAG, "initCourseWareView");
        courseWareView = containerManager.getCourseWareView();
        courseWareView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background_color));
        courseWareView.setFocusable(true);
        courseWareView.setFocusableInTouchMode(true);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        courseWareView.setLayoutParams(layoutParams);

        if (courseWareView.getParent() != null) {
            ((ViewGroup) courseWareView.getParent()).removeView(courseWareView);
        }
        coursewareContainer.addView(courseWareView, 0);

        // The view starts in the normal layout, so the flag is reset to match.
        isFullScreen = false;

        fullscreenButton = courseWareView.findViewById(R.id.ib_fullscreen);
        // Only SmallClassFragment forces the button visible. Other subclasses keep the visibility
        // set in the layout.
        if (this instanceof SmallClassFragment) {
            fullscreenButton.setVisibility(View.VISIBLE);
        }
        fullscreenButton.setOnClickListener(BaseClassFragment.this::toggleFullScreen);
    }

    /**
     * Moves the same view between two parents instead of resizing it. In normal mode it goes back
     * to index 0 of coursewareContainer, under the sub-stream widgets. In full-screen mode it is
     * appended to classRootView, so it is drawn over everything. It is detached from its parent
     * before each move, and the icon and flag are updated to match.
     */
    private void toggleFullScreen(View view) {
        if (isFullScreen) {
            // 切换到正常大小，移除courseWareView，并加到coursewareContainer的index=0处
            // 缩小
            if (courseWareView.getParent() != null) {
                ((ViewGroup) courseWareView.getParent()).removeView(courseWareView);
            }
            coursewareContainer.addView(courseWareView, 0);

            isFullScreen = false;
            fullscreenButton.setImageResource(R.drawable.zoom_out);
        } else {
            // 放大
            if (courseWareView.getParent() != null) {
                ((ViewGroup) courseWareView.getParent()).removeView(courseWareView);
            }
            classRootView.addView(courseWareView);

            isFullScreen = true;
            fullscreenButton.setImageResource(R.drawable.zoom_in);
        }
    }

    /**
     * Casts the action by its string, so each string must arrive with the matching Action subclass
     * or a ClassCastException follows. Strings not listed are ignored.
     */
    private void handleInteractEvent(Action action) {
        String subAction = action.getAction();
        switch (subAction) {
            case "join":
            case "exit":
            case "class_begin":
            case "class_end":
            case "refresh_member_info":
            case "unmutemsg_all":
            case "mutemsg_all":
                handleMemberStatusEvent((CtrlAction) action);
                break;
            case "hand_up":
            case "hand_down":
            case "unmutemsg":
            case "mutemsg":
            case "kickoff":
            case "good":
                handleCtrlWithIdEvent((CtrlWithIdEvent) action);
                break;
            case "on":
            case "off":
                handleRightsEvent((MediaStateAction) action);
                break;
            case "on_all":
            case "off_all":
                // Group rights are applied without a target check, which turns them on or off for
                // this user too. Only "on_all" enables.
                enableRights(((GroupRightsEvent) action).getRights(), subAction.equals("on_all"));
                break;
            case "show_check_in":
                showCheckInOnUiThread(((CheckInEvent) action).getCheckInId());
                break;
            case "hide_check_in":
                dismissCheckInOnUiThread();
                break;
            case "show_question":
                handleQuestionEvent((QuestionEvent) action);
                break;
            case "cancel_question":
            case "timeout_question":
                // Cancel and timeout both close the answer sheet being shown, and the id is not
                // consulted.
                cancelQuestionOnUiThread("");
                break;
            case "change_member_permission":
                handlePermissionChanged((MemberPermissionEvent) action);
                break;
            default:
                break;
        }
    }

    private void showCheckInOnUiThread(String checkInId) {
        runOnUiThread(() -> showCheckInDialog(checkInId));
    }

    /**
     * While a check-in dialog exists a new one is not created, so the first check-in id stays
     * bound to the confirm button.
     */
    private void showCheckInDialog(String checkInId) {
        if (checkInDialog == null) {
            checkInDialog = new InformDialog(context);
            checkInDialog.setMessageAndOption(getString(R.string.check_in_dialog_title),
                    getString(R.string.check_in_dialog_message), getString(R.string.check_in_dialog_option));
            checkInDialog.setOnInformListener(() -> reportCheckInResult(checkInId));
            checkInDialog.show();
        }
    }

    /**
     * Confirming shows a success toast and reports the check-in with the configured user id. The
     * field is cleared after dismissing so a later check-in can open a new dialog.
     */
    private void reportCheckInResult(String checkInId) {
        showMessageWithToast(getString(R.string.check_in_result_success), true);
        ClassroomManager.getInstance().reportCheckInEvent(checkInId, ClassroomManager.getInstance().getConfig().getUserId());
        checkInDialog.dismiss();
        checkInDialog = null;
    }

    private void dismissCheckInOnUiThread() {
        runOnUiThread(this::dismissCheckInDialog);
    }

    /**
     * Closes the dialog only when it is showing.
     */
    private void dismissCheckInDialog() {
        if (checkInDialog != null && checkInDialog.isShowing()) {
            checkInDialog.dismiss();
            checkInDialog = null;
        }
    }

    /**
     * Join and exit become system chat messages attributed to the member concerned. A class end
     * starts the bar timer and then exits with a notice.
     */
    private void handleMemberStatusEvent(CtrlAction action) {
        String subAction = action.getAction();
        switch (subAction) {
            case "join":
                ChatMessageObservable.getInstance().onSystemMessageReceived(action.getUserId(),
                        getString(R.string.join_classroom));
                break;
            case "exit":
                ChatMessageObservable.getInstance().onSystemMessageReceived(action.getUserId(),
                        getString(R.string.quit_classroom));
                break;
            case "class_begin":
                // Passing the current time as both start and now resumes the timer at zero
                // elapsed.
                actionBar.restoreTimer(System.currentTimeMillis(), System.currentTimeMillis());
                break;
            case "class_end":
                actionBar.startTimer();
                exitWithDialog(getHintTitle(), getString(R.string.class_end_dialog_message),
                        getString(R.string.ok));
                break;
            case "refresh_member_info":
                refreshMemberInfo();
                break;
            case "unmutemsg_all":
            case "mutemsg_all":
                setMuteAll("mutemsg_all".equals(subAction));
                break;
        }
    }

    /**
     * Ignores events not aimed at this user, then maps the string to a small code before acting on
     * it. Example: "mutemsg" maps to 3, which calls setMuteAll(true). "good" maps to 5, which does
     * nothing here.
     */
    private void handleCtrlWithIdEvent(CtrlWithIdEvent action) {
        String subAction = action.getAction();
        if (!action.isTarget(userId)) {
            Log.i(TAG, "handleCtrlWithIdAction: none of my business");
            return;
        }
        int what = -1;
        switch (subAction) {
            case "hand_up":
                what = 0;
                break;
            case "hand_down":
                what = 1;
                break;
            case "unmutemsg":
                what = 2;
                break;
            case "mutemsg":
                what = 3;
                break;
            case "kickoff":
                what = 4;
                break;
            case "good":
                what = 5;
                break;
            default:
                break;
        }
        switch (what) {
            case 0:
            case 1:
                if (actionBar != null) {
                    actionBar.setHandUp("hand_up".equals(subAction));
                }
                break;
            case 2:
            case 3:
                setMuteAll("mutemsg".equals(subAction));
                break;
            case 4:
                // Video is stopped before the exit dialog, so capture ends even while the dialog
                // is still open.
                classroomManager.getLiveVideoManager().stopLiveVideo();
                exitWithDialog(getHintTitle(), context.getResources().getString(R.string.kickoff_hint_message), getString(R.string.ok));
                break;
            case 5:
                break;
            default:
                break;
        }
    }

    private String getHintTitle() {
        return ClassroomManager.getInstance().getHintDialogTitle();
    }

    /**
     * Updates AudioManager, toasts the new state and reports it. The event names "slience" and
     * "del_slience" are sent exactly as written here, and the join success path sends the same two
     * strings.
     */
    private void setMuteAll(boolean isMuteAll) {
        AudioManager.getInstance().setMuteAll(isMuteAll);
        showToastOnUiThread(isMuteAll ? context.getResources().getString(R.string.action_banned_message) :
                context.getResources().getString(R.string.action_unbanned_message));
        ClassroomManager.getInstance().reportEvent(isMuteAll ? "slience" : "del_slience");
    }

    /**
     * Unlike on_all and off_all, a single rights change applies only when this user is the target.
     */
    private void handleRightsEvent(MediaStateAction action) {
        if (!action.isTarget(userId)) {
            Log.i(TAG, "handleCtrlRightsAction: none of my business");
            return;
        }
        enableRights(action.getRights(), "on".equals(action.getAction()));
    }

    /**
     * Each right is toggled in turn, then a member-list refresh is scheduled so the roster
     * reflects the change.
     */
    private void enableRights(List<String> rights, boolean enable) {
        for (int i = 0, size = rights.size(); i < size; i++) {
            String right = rights.get(i);
            ClassroomManager.getInstance().enableRight(right, enable);
        }
        refreshMemberInfo();
    }

    private void refreshMemberInfo() {
        // The query runs through ClassroomManager's worker thread rather than here, and
        // queryMembers passes no callback.
        ClassroomManager.getInstance().runOnWorkerThread(BaseClassFragment::queryMembers, 1000);
    }

    private static void queryMembers() {
        ClassroomManager.getInstance().queryMemberList(null);
    }

    private void handleQuestionEvent(QuestionEvent action) {
        showQuestionOnUiThread(action.getQuestionId(), action.getOptions());
    }

    private void showQuestionOnUiThread(String id, List<String> options) {
        runOnUiThread(() -> showAnswerSheet(options, id));
    }

    /**
     * Wraps each option, cast to String, in an AnswerOption and shows a new sheet. The field is
     * overwritten with the new sheet.
     */
    private void showAnswerSheet(List options, String id) {
        List<AnswerOption> list = new ArrayList<>();
        for (Object str : options) {
            list.add(new AnswerOption((String) str));
        }
        answerSheet = new AnswerSheet(getContext(), id, list);
        answerSheet.show();
    }

    private void cancelQuestionOnUiThread(String id) {
        runOnUiThread(this::dismissAnswerSheet);
    }

    /**
     * The sheet is dismissed, cancelled and cleared only when it is showing.
     */
    private void dismissAnswerSheet() {
        if (answerSheet != null && answerSheet.isShowing()) {
            answerSheet.dismiss();
            answerSheet.cancel();
            answerSheet = null;
        }
    }

    /**
     * Sequence number of the last applied permission change. finishActivity resets it to 0.
     */
    private long lastPermissionSeq = 0;

    /**
     * Drops changes older than the last applied one, and re-applies an equal one. Example: with 5
     * stored, seq 4 is ignored and seq 5 is applied again.
     */
    private void handlePermissionChanged(MemberPermissionEvent action) {
        if (lastPermissionSeq > action.getSeq()) {
            Logger.i(TAG, "handlePermissionChanged wrong seq action: " + action.toString());
            return;
        }
        ClassroomManager.getInstance().getLiveVideoManager().applyPermissions(action.getPermissionList());
        lastPermissionSeq = action.getSeq();
    }

    /**
     * Only the "HANDUP" id reports a hand-up or hand-down event. setPopupVisible is given a null
     * dialog and returns at once.
     */
    private void onHandUpChanged(String id, boolean isShow) {
        switch (id) {
            case "HANDUP":
                ClassroomManager.getInstance().reportEvent(isShow ? "hand_up" : "hand_down");
                break;
            default:
                break;
        }
        setPopupVisible(null, isShow);
    }

    /**
     * Expects JSON with "title" and an "options" array. Two or more options open a confirm dialog
     * bound to the JS callback named by "function". A single option opens an inform dialog whose
     * message is the title. A missing key or an empty options array raises JSONException, which is
     * only logged.
     */
    private void handleMessageBox(String msg) {
        try {
            Logger.i(TAG, "handleMessageBox: " + msg);
            JSONObject jsonObject = new JSONObject(msg);
            String title = jsonObject.getString("title");
            JSONArray jsonArray = jsonObject.getJSONArray("options");
            String confirmBtn = jsonObject.getJSONArray("options").getString(0);
            if (jsonArray.length() > 1) {
                String cancelBtn = jsonObject.getJSONArray("options").getString(1);
                String function = jsonObject.getString("function");
                runOnUiThread(() -> showCallbackMessageBox(title, confirmBtn, cancelBtn, function));
            } else {
                showInformDialogOnUiThread(getHintTitle(), title, confirmBtn, null);
            }
        } catch (JSONException e) {
            Logger.e(TAG, "sendChannel: ", e);
        }
    }

    /**
     * The confirm dialog is shared, so the listener is replaced on each call. If a box is already
     * open, its texts change in place instead of a second dialog appearing. Confirm calls
     * window.<function>(0) and cancel calls window.<function>(2). The function name is inserted
     * into the script as received.
     */
    private void showCallbackMessageBox(String title, String confirmBtn, String cancelBtn,
                                        String function) {
        confirmDialog.setTexts(getHintTitle(), title, confirmBtn, cancelBtn);
        confirmDialog.setOptionListener(new ConfirmDialog.OnOptionListener() {
            @Override
            public void onConfirmClick() {
                String str = "window." + function + "(0)";
                containerManager.evaluateJs(str);
                confirmDialog.dismiss();
            }

            @Override
            public void onCancelClick() {
                Logger.i(TAG, "onCancelClick: ");
                String str = "window." + function + "(2)";
                containerManager.evaluateJs(str);
                confirmDialog.dismiss();
            }
        });
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * Leaves the classroom first, then shows a notice whose OK button finishes the activity.
     */
    private void exitWithDialog(String title, String message, String okButton) {
        exitClassroom();
        showInformDialogOnUiThread(title, message, okButton, this::finishActivity);
    }

    public void exitClassroom() {
        ClassroomManager.getInstance().exitClassroom();
    }

    /**
     * Finishes only while attached. The permission sequence is reset so a later session accepts
     * any seq again.
     */
    private void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
        lastPermissionSeq = 0;
    }

    /**
     * 1.进入教室，获取参数role，选择是否初始化音频权限，赋予音频权限。
     * 2.若是老师，赋予摄像头音频权限。
     * 3.赋予画面和声音权限。
     */
    protected void joinClassroom(int classId, String userId, String userSig) {
        // Joining uses only classId. On success the userId argument and the userSig field go on to
        // onMemberJoined.
        Logger.i(TAG, "joinClassroom: userId " + userId + ", classInfo " + classInfo.toString());
        ClassroomManager.getInstance().getMemberManager().join(classId, new Callback() {
            @Override
            public void onSuccess(Object o) {
                onMemberJoined((JoinResponse) o, userId, BaseClassFragment.this.userSig);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Logger.i(TAG, "member/join onError: errCode: " + errCode + ", errMsg: " + errMsg);
                String errTitle = getString(R.string.inform_dialog_join_failed_title);
                String errDesc;
                // Known business codes map to localised descriptions, and 10300 has its own
                // message resource. Any other code shows the server's errMsg.
                switch (errCode) {
                    case Business.ERROR_INTERNAL_ERROR:
                    case Business.ERROR_CLASS_ENDED_ALREADY:
                        errDesc = getString(R.string.inform_dialog_join_failed_message);
                        break;
                    case Business.ERROR_WRONG_CLASS_PASSWORD:
                        errDesc = getString(R.string.inform_dialog_join_failed_message_wrong_password);
                        break;
                    case Business.ERROR_NOT_IN_MEMBER_LIST:
                        errDesc = getString(R.string.inform_dialog_join_failed_message_not_in_member_list);
                        break;
                    case Business.ERROR_OUT_OF_MEMBER_LIMIT:
                        errDesc = getString(R.string.inform_dialog_join_failed_message_out_off_limit);
                        break;
                    case 10300:
                        errDesc = getString(R.string.inform_dialog_join_failed_join_too_early);
                        break;
                    default:
                        errDesc = errMsg;
                        break;
                }
                // Every failure shows a dialog and ends with the activity finishing.
                String message = getString(R.string.inform_dialog_join_failed, errCode, errDesc);
                exitWithDialog(errTitle, message, getString(R.string.ok));
            }
        });
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        // Adds nothing to the default fragment dump.
        super.dump(prefix, fd, writer, args);
    }

    /**
     * AudioManager获取到joinResponse中userStatus，初始化音频权限。
     */
    private void onMemberJoined(JoinResponse response, String userId, String userSig) {
        // Stores role and group ids in config, then builds the class option and video parameters
        // from classInfo. Integer.valueOf throws NumberFormatException if the class id string is
        // not numeric. Auto-start is off, so capture starts only when startLiveVideo is called.
        Logger.i(TAG, "onMemberJoinSuccessfully: " + response.toString());
        AudioManager.getInstance().initUserStatus(context, response.getLatestUserStatus());
        classroomManager.getConfig().setRole(response.getRole()).setChatGroupId(classInfo.getChatGroupId())
                .setCmdGroupId(classInfo.getCmdGroupId()).setTeacherId(classInfo.getTeacherId());

        ClassOption classOption = new ClassOption<>(Integer.valueOf(classInfo.getClassId()),
                classInfo.getChatGroupId(), classInfo.getCmdGroupId());
        VideoParam p = new VideoParam.Builder().setSdkAppId(sdkAppId).setRoomId(Integer.valueOf(classInfo
                .getClassId())).setUserId(userId).setUserSig(userSig).setPrivateMapKey("").setEventListener
                (this).setAutoStart(false).setRole(response.getRole())
                .setVideoResolution(classInfo.getSettingInfo().getVideoResolution())
                .setVideoFps(classInfo.getSettingInfo().getVideoFps())
                .setVideoBitrate(classInfo.getSettingInfo().getVideoBitrate())
                .setSubStreamListener(this).build();
        classOption.setVideoParam(p);
        // The main video view is posted to the main thread before the classroom join is issued.
        ClassroomManager.getInstance().runOnMainThread(this::setMainView);
        classroomManager.joinClassroom(classOption, new Callback() {
            @Override
            public void onSuccess(Object o) {
                // The enter flag is set before the container is initialised. Container init leads
                // to onInit and the courseware view, and its onExit path clears the flag.
                showToastOnUiThread(getString(R.string.join_classroom_success));
                // Only a teacher starts live video at once. Every role has the permissions from
                // the join response applied.
                if (classroomManager.getConfig().isTeacher()) {
                    runOnUiThread(this::startLiveVideo);
                }
                runOnUiThread(() -> applyPermissions(response));
                actionBar.setClassInfo(classInfo.getClassTopic());
                classroomManager.getConfig().setEnter(true);
                containerManager.init(classInfo.getJsonObject());
                // The heartbeat is started with 30000 and showHeartbeatError as its error handler.
                classroomManager.getHeartbeatManager().start(30000, this::showHeartbeatError);
                sendCtrlAction("join");

                // The current mute-all state is reported right after joining, and any open
                // question or check-in is then reloaded.
                ClassroomManager.getInstance().reportEvent(AudioManager.getInstance().isMuteAll() ? "slience" : "del_slience");
                loadQuestionAndCheckIn();
            }

            private void startLiveVideo() {
                classroomManager.getLiveVideoManager().startLiveVideo();
            }

            private void applyPermissions(JoinResponse response) {
                classroomManager.getLiveVideoManager().applyPermissions(response.getPermissionInfoList());
            }

            private void showHeartbeatError(int errorCode, String errorMessage) {
                // Only a missing class or an expired token ends the session. Other heartbeat
                // errors are ignored.
                if (errorCode == Business.ERROR_CLASS_NOT_EXIST) {
                    exitWithDialog(getHintTitle(), getString(R.string.heartbeat_error_class_not_exist), getString(R.string.ok));
                } else if (errorCode == Business.ERROR_TOKEN_EXPIRED) {
                    exitWithDialog(getHintTitle(), getString(R.string.heartbeat_error_token_expired), getString(R.string.ok));
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // A classroom join failure only toasts; the fragment stays open.
                String message = "joinClassroom error: " + errMsg;
                showToastOnUiThread(message);
            }
        });
        // The settings panel is wired once the join call has been issued, without waiting for it
        // to succeed.
        actionBar.setSettingView((type, checked) -> onPanelAction(type, checked));
    }

    private void setMainView() {
        // 设置大画面视图
        classroomManager.setMainView(videoContainer);
    }

    /* 大班小班都通用的设置action统一处理 */
    private void onPanelAction(String type, boolean checked) {
        // Maps the panel type to a code, applies it, and reports a speaker event only for
        // "speaker" and "mute". An unchecked state reports "speaker_close" and a checked one
        // "speaker_open". Example: "mute" with checked false calls setMute(false) and reports
        // "speaker_close". Every other type clears the event so nothing is reported.
        int action;
        switch (type) {
            case "camera":
                action = 0;
                break;
            case "camera_front":
                action = 1;
                break;
            case "beauty":
                action = 2;
                break;
            case "mirror":
                action = 3;
                break;
            case "mic":
                action = 4;
                break;
            case "speaker":
                action = 5;
                break;
            case "mute":
                action = 6;
                break;
            case "quit":
                action = 7;
                break;
            default:
                action = -1;
                break;
        }
        String speakerEvent = "speaker_open";
        switch (action) {
            case 0:
                classroomManager.getLiveVideoManager().enableCamera(checked);
                speakerEvent = "";
                break;
            case 1:
                classroomManager.getLiveVideoManager().switchCamera();
                speakerEvent = "";
                break;
            case 2:
                classroomManager.getLiveVideoManager().enableBeauty(checked);
                speakerEvent = "";
                break;
            case 3:
                classroomManager.getLiveVideoManager().enableMirror(checked);
                speakerEvent = "";
                break;
            case 4:
                classroomManager.getLiveVideoManager().enableMic(checked);
                speakerEvent = "";
                break;
            case 5:
                classroomManager.getLiveVideoManager().enableSpeaker(checked);
                if (!checked) {
                    speakerEvent = "speaker_close";
                }
                break;
            case 6:
                classroomManager.getLiveVideoManager().setMute(checked);
                if (!checked) {
                    speakerEvent = "speaker_close";
                }
                break;
            case 7:
                // Quitting from the panel exits and finishes at once, with no dialog.
                exitClassroom();
                finishActivity();
                speakerEvent = "";
                break;
            default:
                Logger.i(TAG, "initPanel: not supported type: " + type);
                speakerEvent = "";
                break;
        }
        if (!TextUtils.isEmpty(speakerEvent)) {
            ClassroomManager.getInstance().reportEvent(speakerEvent);
        }
    }

    /**
     * Restores a question or check-in already open when this user joins, using the ids carried in
     * classInfo. Each one is shown only when the info call returns code 0, and errors are ignored.
     */
    private void loadQuestionAndCheckIn() {
        if (classInfo == null) {
            return;
        }
        String questionId = classInfo.getQuestionId();
        if (!TextUtils.isEmpty(questionId)) {
            ClassroomManager.getInstance().getQuestionManager().infoQuestion(classId, questionId,
                    userId, new Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            QuestionInfoResponse response = (QuestionInfoResponse) o;
                            Log.i(TAG, "onSuccess: " + response.toString());
                            if (response.getCode() == 0) {
                                showQuestionOnUiThread(response.getQuestionId(), response.getOptions());
                            }
                        }

                        @Override
                        public void onError(String module, int errCode, String errMsg) {

                        }
                    });
        }
        String checkInQuestionId = classInfo.getCheckInId();
        if (!TextUtils.isEmpty(checkInQuestionId)) {
            ClassroomManager.getInstance().getQuestionManager().infoCheckIn(classId, checkInQuestionId,
                    new Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            CheckInInfoResponse response = (CheckInInfoResponse) o;
                            Log.i(TAG, "infoCheckIn onSuccess: " + response.toString());
                            if (response.getCode() == 0) {
                                showCheckInOnUiThread(response.getCheckInId());
                            }
                        }

                        @Override
                        public void onError(String module, int errCode, String errMsg) {

                        }
                    });
        }
    }

    private void showInformDialogOnUiThread(String title, String message, String okButton,
                                            InformDialog.OnInformListener listener) {
        runOnUiThread(() -> createInformDialog(title, message, okButton, listener));
    }

    /**
     * Each call builds a new dialog that is not kept in any field.
     */
    private void createInformDialog(String title, String message, String okButton,
                                    InformDialog.OnInformListener listener) {
        InformDialog dialog = new InformDialog(context);
        dialog.setMessageAndOption(title, message, okButton);
        dialog.setOnInformListener(() -> invokeInformListener(listener, dialog));
        dialog.show();
    }

    /**
     * Runs the listener, if any, before dismissing. A null listener just closes the dialog.
     */
    private static void invokeInformListener(InformDialog.OnInformListener listener,
                                             InformDialog dialog) {
        if (listener != null) {
            listener.onConfirmClick();
        }
        dialog.dismiss();
    }


    /**
     * A null dialog is a no-op, and an already-visible dialog is not shown twice.
     */
    private void setPopupVisible(BaseDialog dialog, boolean visible) {
        if (dialog == null) {
            return;
        }
        if (visible) {
            if (dialog.isShowing()) {
                return;
            }
            dialog.show();
        } else {
            dialog.dismiss();
        }
    }

    /**
     * Only logs, because the toast flag is false.
     */
    protected void showMessage(String message) {
        showMessageWithToast(message, false);
    }

    /**
     * Always logs, but toasts only when asked and only on the main thread.
     */
    protected void showMessageWithToast(String message, boolean showToast) {
        Logger.i(TAG, message);
        runOnUiThread(() -> showToastIf(showToast, message));
    }

    private void showToastIf(boolean showToast, String message) {
        if (showToast) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Delegates to ClassroomManager's main-thread runner instead of an Activity method, so it does
     * not depend on getActivity() being set.
     */
    public void runOnUiThread(Runnable runnable) {
        ClassroomManager.getInstance().runOnMainThread(runnable);
    }

    /**
     * Forwards the action name unchanged to ClassroomManager.
     */
    protected void sendCtrlAction(String action) {
        ClassroomManager.getInstance().sendCtrlAction(action);
    }

    /*适配代码*/

    @Override
    public float getSizeInDp() {
        //按宽度适配，返回设计图宽度
        return 667;
    }

    /**
     * Returning true makes AndroidAutoSize scale by screen width, taking getSizeInDp's 667 as the
     * design width. A screen 1334 px wide thus gets a density of 1334 / 667 = 2.
     */
    @Override
    public boolean isBaseOnWidth() {
        return true;
    }
}
