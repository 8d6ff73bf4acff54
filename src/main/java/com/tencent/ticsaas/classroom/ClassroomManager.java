/*
 * Acts as the single hub for a live classroom: it builds and holds the service managers, routes
 * incoming IM messages, and runs the join and exit sequences. init must run first. It keeps the
 * application context, sets up shared libraries, builds each manager around one shared Config, and
 * starts a worker thread and a main-thread handler. initTrtc then registers handleNewMessages as
 * the IM message listener. joinClassroom stores the ClassOption, resets the member and user
 * caches, loads Config, and joins the chat group and then the command group. Received control,
 * board and container elements go to ContainerManager, and chat text goes to
 * ChatMessageObservable.
 */
package com.tencent.ticsaas.classroom;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMGroupSystemElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.ticsaas.Config;
import com.tencent.ticsaas.common.component.ComponentRegistry;
import com.tencent.ticsaas.common.callback.Callback;
import com.tencent.ticsaas.common.callback.CallbackHandler;
import com.tencent.ticsaas.common.http.HttpClient;
import com.tencent.ticsaas.common.log.LogWriter;
import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.R;
import com.tencent.ticsaas.core.im.IMManager;
import com.tencent.ticsaas.core.action.Action;
import com.tencent.ticsaas.core.action.CtrlAction;
import com.tencent.ticsaas.core.audio.AudioManager;
import com.tencent.ticsaas.core.classroom.ClassManager;
import com.tencent.ticsaas.core.coursesware.CoursewareManager;
import com.tencent.ticsaas.core.coursesware.protocol.ListCourseWareResponse;
import com.tencent.ticsaas.core.hearbeat.HeartbeatManager;
import com.tencent.ticsaas.core.institution.AgencyManager;
import com.tencent.ticsaas.core.member.MemberManager;
import com.tencent.ticsaas.core.member.MemberInfo;
import com.tencent.ticsaas.core.member.protocol.QueryMemberListResponse;
import com.tencent.ticsaas.core.question.QuestionManager;
import com.tencent.ticsaas.core.report.ReportManager;
import com.tencent.ticsaas.core.report.event.ReportEvent;
import com.tencent.ticsaas.core.trtc.LiveVideoManager;
import com.tencent.ticsaas.core.trtc.LivingVideoView;
import com.tencent.ticsaas.core.update.VersionManager;
import com.tencent.ticsaas.core.user.UserManager;
import com.tencent.ticsaas.core.user.BaseUserInfo;
import com.tencent.ticsaas.core.user.protocol.QueryUserInfoResponse;
import com.tencent.ticsaas.observer.ChatMessageObservable;
import com.tencent.ticsaas.observer.CourseWareInfoChangedObservable;
import com.tencent.ticsaas.observer.MemberInfoChangedObservable;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassroomManager {

    /**
     * Application context, set only by init; until then it is null, so enableRight's draw toast
     * and getHintDialogTitle depend on init having run.
     */
    private Context context;

    private static final String TAG = "ClassroomManager";
    /**
     * volatile makes a fully constructed instance visible to other threads once getInstance
     * publishes it; SYNC is a one-byte object used only as the lock.
     */
    private static volatile ClassroomManager INSTANCE;
    private static final byte[] SYNC = new byte[1];
    /**
     * mainHandler posts to the main looper and workerHandler to a HandlerThread; both are created
     * in init, and the run* methods also create them if init has not run.
     */
    private Handler mainHandler, workerHandler;

    /**
     * The one Config instance is passed by reference to most managers in init, so values that
     * joinClassroom loads through initFromClassOption are seen by all of them.
     */
    private Config config;
    /**
     * Null until joinClassroom; while null, handleNewMessages drops every batch and quitIMGroup
     * does nothing.
     */
    private ClassOption classOption;
    /**
     * Member cache keyed by user id, filled page by page in handleQueryMemberList and cleared on
     * join, on each full reload and on quit.
     */
    private Map<String, MemberInfo> memberInfoMap = new HashMap<>(32);
    /**
     * Per-user profile cache filled by queryUserInfo and read by getUserInfo and getUserNickname.
     */
    private Map<String, BaseUserInfo> userInfoMap = new HashMap<>(32);

    private IMManager imManager;
    private UserManager userManager;
    private ClassManager classManager;
    private MemberManager memberManager;
    private CoursewareManager coursewareManager;
    private ReportManager reportManager;
    private VersionManager versionManager;

    private HeartbeatManager heartbeatManager;
    private LiveVideoManager liveVideoManager;
    private ContainerManager containerManager;
    private AgencyManager agencyManager;
    private QuestionManager questionManager;

    /**
     * Lazy singleton: the second null check inside the lock stops two threads that both passed the
     * first check from each creating an instance.
     */
    public static ClassroomManager getInstance() {
        if (INSTANCE == null) {
            synchronized (SYNC) {
                if (INSTANCE == null) {
                    INSTANCE = new ClassroomManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Config is created once here and lives as long as the singleton; joinClassroom refills it for
     * each class rather than replacing it.
     */
    private ClassroomManager() {
        config = new Config(0, 0);
    }

    /**
     * Keeping the application context instead of the passed one stops the singleton from holding
     * an Activity alive. Each call rebuilds every manager and starts a new worker thread, so it is
     * meant to run once.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        QbSdk.initX5Environment(this.context, null);
        ComponentRegistry.getInstance().init(this.context);
        LogWriter.init(this.context);
        HttpClient.getInstance().init(this.context);

        imManager = new IMManager(this.context);
        liveVideoManager = LiveVideoManager.getInstance();
        userManager = new UserManager(config);
        classManager = new ClassManager(config);
        memberManager = new MemberManager(config);
        coursewareManager = new CoursewareManager(config);
        reportManager = new ReportManager(config, this.context);
        heartbeatManager = new HeartbeatManager(this.context);
        agencyManager = new AgencyManager(config);
        containerManager = new ContainerManager(this.context);
        versionManager = new VersionManager(config);
        questionManager = new QuestionManager(config);

        // The worker thread runs delayed or background jobs such as setMainView's member query;
        // its looper stays alive until unInit quits it.
        HandlerThread workerThread = new HandlerThread("ClassroomManagerThread");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
        Logger.i(TAG, "[init] ticsaas core version: 1.2.0");
    }

    /**
     * Needs init first, because imManager is created there; the method reference makes every
     * received batch go through handleNewMessages.
     */
    public void initTrtc(Context context, int sdkAppId) {
        imManager.init(this.context, sdkAppId, "123", this::handleNewMessages);
        liveVideoManager.init(context);
    }

    /**
     * quitSafely lets messages that are already due run, then stops the worker looper; the handler
     * field itself is left in place.
     */
    public void unInit() {
        if (workerHandler.getLooper() != null) {
            workerHandler.getLooper().quitSafely();
        }
    }

    /**
     * Returns false without looking at the batch when no class has been joined, otherwise true.
     * The business id comes from the offline-push ext bytes, decoded with the platform default
     * charset.
     */
    private boolean handleNewMessages(List<TIMMessage> timMessages) {
        if (classOption == null) {
            Logger.e(TAG, "ClassroomManager: handleNewMessages: not in class now.");
            return false;
        }
        for (TIMMessage timMessage : timMessages) {
            String businessID;
            if (timMessage.getOfflinePushSettings() != null) {
                businessID = new String(timMessage.getOfflinePushSettings().getExt());
            } else {
                businessID = "";
            }
            TIMConversationType type = timMessage.getConversation().getType();
            String peer = timMessage.getConversation().getPeer();

            // With no business id, system-conversation messages go to group-system handling;
            // everything else goes to handleMessage, which tells chat from command traffic by the
            // peer.
            if (TextUtils.isEmpty(businessID)) {
                if (type == TIMConversationType.System) {
                    handleGroupSystemMessage(timMessage);
                } else {
                    handleMessage(timMessage);
                }
                continue;
            }

            // A group message that carries a business id is kept only when it comes from the
            // command group; C2C and other conversation types skip this check.
            if (type == TIMConversationType.Group) {
                String cmdGroupId = classOption.getCmdGroupId();
                if (TextUtils.isEmpty(peer) || !peer.equals(cmdGroupId)) {
                    continue;
                }
            }
            // Only these five ids are forwarded, and the match is case-sensitive, so "CTRL" and
            // "Ctrl" are separate cases; any other id is dropped silently.
            switch (businessID) {
                case "CTRL":
                case "TXWhiteBoardExt":
                case "BOARD":
                case "CONTAINER":
                case "Ctrl":
                    handleMessage(timMessage);
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Routing by conversation: C2C or the chat group goes to chat handling, the command group goes
     * element by element to handleElem, and any other group is ignored. Example: chat id "g1", cmd
     * id "g2", group message from "g2" leads to the element loop. getChatGroupId must be non-null
     * here, or equals would throw.
     */
    private void handleMessage(TIMMessage timMessage) {
        String sender = timMessage.getSender();
        String peer = timMessage.getConversation().getPeer();
        if (timMessage.getConversation().getType() != TIMConversationType.C2C
                && !classOption.getChatGroupId().equals(peer)) {
            if (!classOption.getCmdGroupId().equals(peer)) {
                Logger.i(TAG, "handleMessage: not current class message, just ignore");
                return;
            }
            // Every element is passed on, but handleElem acts only on custom elements.
            for (int i = 0; i < timMessage.getElementCount(); ++i) {
                TIMElem elem = timMessage.getElement(i);
                handleElem(sender, peer, elem);
            }
        } else {
            handleChatMessage(timMessage);
        }
    }

    /**
     * Only Custom elements are used; their ext bytes, decoded as UTF-8, become the business id
     * that picks the handler.
     */
    private void handleElem(String sender, String groupId, TIMElem elem) {
        switch (elem.getType()) {
            case Custom:
                String customBusinessID = new String(((TIMCustomElem) elem).getExt(), StandardCharsets.UTF_8);
                handleCustomElem(customBusinessID, elem);
                break;
            default:
                break;
        }
    }

    /**
     * "TXWhiteBoardExt" is renamed to "BOARD" before dispatch, so ContainerManager only ever
     * receives CONTAINER, BOARD, CTRL or Ctrl.
     */
    private void handleCustomElem(String businessId, TIMElem elem) {
        if (businessId.equals("TXWhiteBoardExt")) {
            businessId = "BOARD";
        }
        switch (businessId) {
            case "CONTAINER":
            case "BOARD":
            case "CTRL":
            case "Ctrl":
                containerManager.onMessageReceived(businessId, elem);
                break;
            default:
                break;
        }
    }

    /**
     * Each text element in a message causes its own notification, in element order; elements of
     * other types are skipped.
     */
    private void handleChatMessage(TIMMessage timMessage) {
        String sender = timMessage.getSender();
        for (int i = 0; i < timMessage.getElementCount(); ++i) {
            TIMElem elem = timMessage.getElement(i);
            switch (elem.getType()) {
                case Text:
                    String textMessage = ((TIMTextElem) elem).getText();
                    handleChatMessage(sender, textMessage, timMessage.timestamp());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only the sender and the text reach the observable singleton.
     */
    private void handleChatMessage(String sender, String textMessage, long timestamp) {
        ChatMessageObservable.getInstance().onTextMessageReceived(sender, textMessage);
    }

    /**
     * Acts only on GroupSystem elements whose group id equals the chat group id, compared as
     * strings. A kick-off subtype leaves both class groups through quitIMGroup, while delete and
     * revoke subtypes take no action here.
     */
    private void handleGroupSystemMessage(TIMMessage timMessage) {
        for (int i = 0; i < timMessage.getElementCount(); ++i) {
            TIMElem elem = timMessage.getElement(i);
            switch (elem.getType()) {
                case GroupSystem:
                    TIMGroupSystemElem tipsElem = (TIMGroupSystemElem) elem;
                    String groupId = tipsElem.getGroupId();
                    if (!TextUtils.isEmpty(groupId)
                            && groupId.equals(String.valueOf(classOption.getChatGroupId()))) {
                        TIMGroupSystemElemType tipsType = tipsElem.getSubtype();
                        if (tipsType == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE
                                || tipsType == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_REVOKE_GROUP_TYPE) {
                            // 直播群被解散或者被回收.
                        } else if (tipsType == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE) {
                            quitIMGroup();
                        }
                    }
                    break;
                default:
                    // Element types other than GroupSystem are only logged.
                    Logger.i(TAG, "handleGroupSystemMessage: elemtype : " + elem.getType());
                    break;
            }
        }
    }

    /**
     * After the view is set, a member-list refresh is posted to the worker thread one second later
     * with a null callback, so its result reaches only MemberInfoChangedObservable.
     */
    @MainThread
    public void setMainView(LivingVideoView mainLivingVideoView) {
        liveVideoManager.setMainView(mainLivingVideoView);
        workerHandler.postDelayed(() -> queryMemberList(null), 1000);
    }

    /**
     * Passes straight to IMManager; the callback receives IMManager's result as is.
     */
    public void login(@NonNull String userId, @NonNull String userToken, Callback callback) {
        imManager.login(userId, userToken, callback);
    }

    /**
     * Caches are cleared before Config is loaded, so members and users from a previous class are
     * not served. The chat group is joined first. The command group is joined after the chat join
     * succeeds or fails with 10013. The caller succeeds only when both joins succeed or return
     * 10013. Any other code from either join is reported as an error, and a chat failure skips the
     * command join.
     */
    public void joinClassroom(ClassOption option, Callback callback) {
        classOption = option;
        userInfoMap.clear();
        memberInfoMap.clear();
        config.initFromClassOption(classOption);
        liveVideoManager.setVideoParam(classOption.getVideoParam());
        imManager.joinGroup(String.valueOf(classOption.getChatGroupId()), "saas chat group", new Callback() {
            @Override
            public void onSuccess(Object o) {
                imManager.joinGroup(String.valueOf(classOption.getCmdGroupId()), "saas cmd group", new Callback() {
                    @Override
                    public void onSuccess(Object o) {
                        CallbackHandler.notifySuccess(callback, "");
                    }

                    // Same rule as the chat join: 10013 counts as success, and any other code is
                    // passed to the caller.
                    @Override
                    public void onError(String desc, int errCode, String errMsg) {
                        // already in group, return success.
                        if (errCode == 10013) {
                            CallbackHandler.notifySuccess(callback, "");
                        } else {
                            CallbackHandler.notifyError(callback, TAG, errCode, errMsg);
                        }
                    }
                });
            }

            @Override
            public void onError(String desc, int errCode, String errMsg) {
                // already in group, return success.
                if (errCode == 10013) {
                    imManager.joinGroup(String.valueOf(classOption.getCmdGroupId()), "saas cmd group", new Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            CallbackHandler.notifySuccess(callback, "");
                        }

                        @Override
                        public void onError(String desc, int errCode, String errMsg) {
                            // already in group, return success.
                            if (errCode == 10013) {
                                CallbackHandler.notifySuccess(callback, "");
                            } else {
                                CallbackHandler.notifyError(callback, TAG, errCode, errMsg);
                            }
                        }
                    });
                } else {
                    CallbackHandler.notifyError(callback, TAG, errCode, errMsg);
                }
            }
        });
    }

    /**
     * The video room is left at once. handleClassroomQuit runs whether the "exit" control message
     * succeeds or fails, so local teardown always happens. That includes sendAction's synchronous
     * "empty data" error path.
     */
    public void exitClassroom() {
        Logger.i(TAG, "exitClassroom");
        liveVideoManager.exitRoom();
        sendCtrlAction("exit", new Callback() {
            @Override
            public void onSuccess(Object object) {
                Logger.i(TAG, "ExitClassAction onSuccess");
                handleClassroomQuit();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Logger.i(TAG, "exitClassroom::member/quit onError: errCode: " + errCode + ", errMsg: " + errMsg);
                handleClassroomQuit();
            }
        });
    }

    /**
     * The container listener is removed before the member quit request, so no container events
     * reach it during teardown. onClassroomQuited runs on either outcome of the request.
     */
    private void handleClassroomQuit() {
        // remove the container event listener.
        containerManager.setContainerEventListener(null);
        memberManager.quit(config.getClassId(), new Callback() {
            @Override
            public void onSuccess(Object object) {
                onClassroomQuited();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Logger.i(TAG, "member/quit errCode: " + errCode + ", errMsg: " + errMsg);
                onClassroomQuited();
            }
        });
    }

    /**
     * Final local teardown: stops the heartbeat, marks the class as off in the shared Config, and
     * empties both caches.
     */
    private void onClassroomQuited() {
        Logger.i(TAG, "onClassroomQuited: ");
        heartbeatManager.stop();
        config.setClassOn(false);
        userInfoMap.clear();
        memberInfoMap.clear();
    }

    /**
     * Does nothing except log when no class was ever joined; both quit calls pass a null callback,
     * so their results are not observed.
     */
    public void quitIMGroup() {
        if (classOption == null) {
            Logger.e(TAG, "quitIMGroup: class option is null");
            return;
        }
        imManager.quitGroup(String.valueOf(classOption.getChatGroupId()), null);
        imManager.quitGroup(String.valueOf(classOption.getCmdGroupId()), null);
    }

    public Context getContext() {
        return context;
    }

    public Config getConfig() {
        return config;
    }

    /**
     * Getters such as this return the instances built in init and give null before init runs.
     */
    public IMManager getIMManager() {
        return imManager;
    }

    public UserManager getUserManager() {
        return userManager;
    }

    public ClassManager getClassManager() {
        return classManager;
    }

    public MemberManager getMemberManager() {
        return memberManager;
    }

    public CoursewareManager getCoursewareManager() {
        return coursewareManager;
    }

    public ReportManager getReportManager() {
        return reportManager;
    }

    public HeartbeatManager getHeartbeatManager() {
        return heartbeatManager;
    }

    public LiveVideoManager getLiveVideoManager() {
        return liveVideoManager;
    }

    public ContainerManager getContainerManager() {
        return containerManager;
    }

    public AgencyManager getAgencyManager() {
        return agencyManager;
    }

    public QuestionManager getQuestionManager() {
        return questionManager;
    }

    /**
     * The cache is emptied before paging starts at offset 0, so while a reload is in progress
     * getMemberInfo can see a partial map.
     */
    public void queryMemberList(Callback callback) {
        memberInfoMap.clear();
        handleQueryMemberList(0, callback);
    }

    /**
     * Each page's members are merged into memberInfoMap, keyed by user id, so a duplicate id keeps
     * the latest entry. An empty or null page ends the loop without notifying observers, and
     * errors are logged and passed to the callback.
     */
    private void handleQueryMemberList(int offset, Callback callback) {
        memberManager.queryMemberList(offset, new Callback() {
            @Override
            public void onSuccess(Object object) {
                QueryMemberListResponse infoResponse = (QueryMemberListResponse) object;
                List<MemberInfo> memberInfos = infoResponse.getMemberInfos();
                if (memberInfos != null && memberInfos.size() > 0) {
                    for (MemberInfo memberInfo : memberInfos) {
                        memberInfoMap.put(memberInfo.getUserId(), memberInfo);
                    }
                    // Example: a 20-member page that is not finished leads to a request at offset
                    // 20; a following 5-member page marked finished then notifies observers with
                    // up to 25 members, fewer if ids repeat.
                    if (!infoResponse.isFinish()) {
                        // The next request's offset is the running total of members received.
                        handleQueryMemberList(offset + memberInfos.size(), callback);
                    } else {
                        // Observers get a new list copied from the map's values, not a live view
                        // of the cache.
                        List<MemberInfo> memberList = new ArrayList<>(memberInfoMap.values());
                        MemberInfoChangedObservable.getInstance().onMemberInfoChanged(memberList);
                        CallbackHandler.notifySuccess(callback, null);
                    }
                } else {
                    CallbackHandler.notifySuccess(callback, null);
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                String errInfo = "queryMemberList##onError: errCode: " + errCode
                        + ", errMsg: " + errMsg;
                Logger.e(TAG, "onError: " + errInfo);
                CallbackHandler.notifyError(callback, TAG, errCode, errMsg);
            }
        });
    }

    /**
     * An empty id returns without calling the callback. A cache hit is delivered through
     * notifyMainSuccess. A miss goes through queryUserInfo, which fills the cache before this
     * callback forwards the profile. Failures are only logged here.
     */
    public void getUserInfo(String userId, Callback<BaseUserInfo> callback) {
        if (TextUtils.isEmpty(userId)) {
            Logger.e(TAG, "getUserNickname: invalid userid: " + userId);
            return;
        }
        BaseUserInfo baseUserInfo = userInfoMap.get(userId);
        if (baseUserInfo == null) {
            queryUserInfo(userId, new Callback() {
                @Override
                public void onSuccess(Object object) {
                    QueryUserInfoResponse infoResponse = (QueryUserInfoResponse) object;
                    BaseUserInfo baseUserInfo = infoResponse.getBaseUserInfo();
                    CallbackHandler.notifyMainSuccess(callback, baseUserInfo);
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    String errInfo = "getUserNickname##onError: errCode: " + errCode
                            + ", errMsg: " + errMsg;
                    Log.e(TAG, errInfo);
                }
            });
        } else {
            CallbackHandler.notifyMainSuccess(callback, baseUserInfo);
        }
    }

    /**
     * Same lookup path as getUserInfo, but only the nickname field is delivered. A cache hit skips
     * the network request.
     */
    public void getUserNickname(String userId, Callback<String> callback) {
        if (TextUtils.isEmpty(userId)) {
            Logger.e(TAG, "getUserNickname: invalid userid: " + userId);
            return;
        }
        BaseUserInfo baseUserInfo = userInfoMap.get(userId);
        if (baseUserInfo == null) {
            queryUserInfo(userId, new Callback() {
                @Override
                public void onSuccess(Object object) {
                    QueryUserInfoResponse infoResponse = (QueryUserInfoResponse) object;
                    CallbackHandler.notifyMainSuccess(callback, infoResponse.getBaseUserInfo().getNickname());
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    String errInfo = "getUserNickname##onError: errCode: " + errCode
                            + ", errMsg: " + errMsg;
                    Log.e(TAG, errInfo);
                }
            });
        } else {
            CallbackHandler.notifyMainSuccess(callback, baseUserInfo.getNickname());
        }
    }

    /**
     * The query is made as the current user, with the id and token from Config. On success the
     * profile is stored in userInfoMap before the caller is notified, so later lookups for that id
     * are cache hits. On failure neither the cache nor the callback is touched.
     */
    private void queryUserInfo(@NonNull String userId, Callback callback) {
        userManager.queryUserInfo(config.getUserId(), config.getToken(),
                userId, new Callback() {
                    @Override
                    public void onSuccess(Object object) {
                        QueryUserInfoResponse infoResponse = (QueryUserInfoResponse) object;
                        userInfoMap.put(userId, infoResponse.getBaseUserInfo());
                        CallbackHandler.notifyMainSuccess(callback, object);
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {

                    }
                });
    }

    /**
     * Type 0 lists by the current user's id; any other type passes an empty container id. Results
     * go to CourseWareInfoChangedObservable tagged with the same type, and errors are only logged.
     */
    public void queryCourseWare(int type) {
        // 0: query personal course ware
        String containerId = type == 0 ? config.getUserId() : "";
        coursewareManager.list(containerId, 0, new Callback() {
            @Override
            public void onSuccess(Object object) {
                ListCourseWareResponse listCourseWareResponse = (ListCourseWareResponse) object;
                CourseWareInfoChangedObservable.getInstance().onCourseWareInfoChanged(type,
                        listCourseWareResponse.getCourseWareInfoList());
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                String errInfo = "queryMemberList##onError: errCode: " + errCode
                        + ", errMsg: " + errMsg;
                Logger.e(TAG, "onError: " + errInfo);
            }
        });
    }

    /**
     * A cache miss causes a full member reload, which clears the map and notifies observers, then
     * reads the map again. If the id is still absent, or the first page came back empty, the
     * callback gets success with a null MemberInfo.
     */
    public void getMemberInfo(String userId, Callback<MemberInfo> callback) {
        if (TextUtils.isEmpty(userId)) {
            Logger.e(TAG, "getMemberInfo: invalid userid: " + userId);
            return;
        }
        MemberInfo memberInfo = memberInfoMap.get(userId);
        if (memberInfo == null) {
            queryMemberList(new Callback() {
                @Override
                public void onSuccess(Object object) {
                    MemberInfo memberInfo = memberInfoMap.get(userId);
                    CallbackHandler.notifyMainSuccess(callback, memberInfo);
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    CallbackHandler.notifyError(callback, TAG, errCode, errMsg);
                }
            });
        } else {
            CallbackHandler.notifyMainSuccess(callback, memberInfo);
        }
    }

    /**
     * Update checking is handled entirely by VersionManager; ext and callback pass through
     * unchanged.
     */
    public void checkUpdate(String ext, Callback callback) {
        versionManager.check(ext, callback);
    }

    public boolean shouldUpdate(String tag) {
        return versionManager.shouldUpdate(tag);
    }

    /**
     * Creates the main handler on demand, so posting works even before init.
     */
    public void runOnMainThread(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }

    public void runOnMainThread(Runnable runnable, long delayInMs) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.postDelayed(runnable, delayInMs);
    }

    /**
     * Creates the worker thread on demand when init has not run, using the same thread name as
     * init.
     */
    public void runOnWorkerThread(Runnable runnable) {
        if (workerHandler == null) {
            HandlerThread workerThread = new HandlerThread("ClassroomManagerThread");
            workerThread.start();
            workerHandler = new Handler(workerThread.getLooper());
        }
        workerHandler.post(runnable);
    }

    public void runOnWorkerThread(Runnable runnable, long delayInMs) {
        if (workerHandler == null) {
            HandlerThread workerThread = new HandlerThread("ClassroomManagerThread");
            workerThread.start();
            workerHandler = new Handler(workerThread.getLooper());
        }
        workerHandler.postDelayed(runnable, delayInMs);
    }

    /**
     * Fire-and-forget variant: the outcome is only logged.
     */
    public void sendCtrlAction(String cmd) {
        sendCtrlAction(cmd, new Callback() {
            @Override
            public void onSuccess(Object object) {
                Logger.i(TAG, "sendCtrlAction onSuccess");
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Logger.i(TAG, "sendCtrlAction:: onError: errCode: " + errCode + ", errMsg: " + errMsg);
            }
        });
    }

    /**
     * The action carries the current user id and role from Config, so joinClassroom should have
     * loaded Config before this is used.
     */
    public void sendCtrlAction(String cmd, Callback callback) {
        CtrlAction action = new CtrlAction(config.getUserId(), config.getRole(), cmd);
        sendAction(action, callback);
    }

    /**
     * A null or empty payload is rejected with code -1 and "empty data" before the IM layer is
     * contacted. Otherwise the payload goes to Config's command group under business id "CTRL",
     * the id that receivers' handleNewMessages forwards to ContainerManager.
     */
    public void sendAction(Action action, Callback callback) {
        byte[] bytes = action.toBytes();
        if (bytes == null || bytes.length == 0) {
            CallbackHandler.notifyError(callback, TAG, -1, "empty data");
            return;
        }
        String groupId = config.getCmdGroupId();
        imManager.sendCustomMessage(groupId, bytes, "CTRL", new Callback() {
            @Override
            public void onSuccess(Object object) {
                Logger.i(TAG, "sendAction::onSuccess: " + action);
                CallbackHandler.notifySuccess(callback, object);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                CallbackHandler.notifyError(callback, module, errCode, errMsg);
            }
        });
    }

    /**
     * Only mic, camera and draw take effect; every other right leaves event null, and reportEvent
     * then logs and returns. Example: ("camera", false) turns the camera off and reports
     * "disable_camera". Mic is switched in both the video and the audio managers.
     */
    public void enableRight(String rightName, boolean isGranted) {
        String event = null;
        switch (rightName) {
            case "mic":
                liveVideoManager.enableMic(isGranted);
                AudioManager.getInstance().enableMic(isGranted);
                event = isGranted ? "enable_mic" : "disable_mic";
                break;
            case "camera":
                liveVideoManager.enableCamera(isGranted);
                event = isGranted ? "enable_camera" : "disable_camera";
                break;
            case "tools":
                break;
            case "file_up":
                break;
            case "file_down":
                break;
            case "H5":
                break;
            case "draw":
                // Drawing rights are applied by running JavaScript in the container to set the
                // board role.
                String jsString = isGranted ? "window.app.setRole('master')"
                        : "window.app.setRole('not_master')";
                containerManager.evaluateJs(jsString);
                event = isGranted ? "enable_draw" : "disable_draw";
                postToast(isGranted ? context.getString(R.string.action_enable_draw_message) :
                        context.getString(R.string.action_disable_draw_message));
                break;
            case "screen":
                break;
            case "all":
                break;
            default:
                break;
        }
        // Runs for every right, and reportEvent drops the null event of the rights that do
        // nothing.
        reportEvent(event);
    }

    /**
     * Posting through runOnMainThread lets callers on any thread show the toast, since Toast needs
     * a Looper thread.
     */
    private void postToast(String toastString) {
        runOnMainThread(() -> Toast.makeText(context, toastString, Toast.LENGTH_SHORT).show());
    }

    /**
     * Empty or null ids are logged and dropped. Each event is tagged with the user id, token and
     * class id from Config, and its outcome is only logged.
     */
    public void reportEvent(String eventId) {
        if (TextUtils.isEmpty(eventId)) {
            Log.e(TAG, "reportEvent: invalid event" + eventId);
            return;
        }
        Logger.i(TAG, "reportEvent: " + eventId);
        ReportEvent event = new ReportEvent(eventId, config.getUserId(),
                config.getToken(), config.getClassId());
        reportManager.reportEvent(event, new Callback() {
            @Override
            public void onSuccess(Object object) {
                Logger.i(TAG, "reportEvent event: " + eventId + " onSuccess: " + object);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Logger.i(TAG, "reportEvent event: " + eventId + ", onError: errCode: " + errCode
                        + ", errMsg: " + errMsg);
            }
        });
    }

    /**
     * A JSONException during the puts is only logged, and the content object is attached anyway,
     * so the report can go out with partial content.
     */
    public void reportCheckInEvent(String checkId, String userId) {
        ReportEvent event = new ReportEvent("check_in",
                config.getUserId(), config.getToken(), config.getClassId());
        JSONObject content = new JSONObject();
        try {
            content.put("check_id", checkId);
            content.put("user_id", userId);
        } catch (JSONException e) {
            Log.e(TAG, "reportCheckInEvent: ", e);
        }
        event.setContent(content);
        reportManager.reportEvent(event, new Callback() {
            @Override
            public void onSuccess(Object object) {
                Logger.i(TAG, "reportCheckInEvent onSuccess.");
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Logger.i(TAG, "reportCheckInEvent onError: errCode: " + errCode + ", errMsg: " + errMsg);
            }
        });
    }

    /**
     * Reads the app name from the singleton's Config, which is this instance. A null or empty name
     * falls back to the default title resource, which needs the context from init.
     */
    public String getHintDialogTitle() {
        String appName = ClassroomManager.getInstance().getConfig().getAppName();
        return TextUtils.isEmpty(appName) ? context.getString(R.string.default_dialog_title) : appName;
    }
}
