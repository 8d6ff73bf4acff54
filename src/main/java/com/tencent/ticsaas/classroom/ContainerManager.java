/*
 * Hosts the web courseware page in a CourseWareView and connects it to the classroom's IM channels
 * in both directions. init builds the page URL from the shared Config, loads it with a JavaScript
 * bridge named "container", and schedules a 5-second fallback; initContainer then runs once,
 * triggered either by the page's onPageFinished report or by that fallback. Incoming IM elements
 * are routed by channel name: board data and files go to the page through window.addBoardData,
 * container messages go through window.notify after video-container styles and titles are handed
 * to the listener, and class control messages become Action objects for the listener. Messages
 * from the page come back through ContainerJsCallBack and are sent to the command or chat group.
 * The three volatile flags are written by bridge callbacks and read by tasks posted to the main
 * thread.
 */
package com.tencent.ticsaas.classroom;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.ticsaas.Config;
import com.tencent.ticsaas.common.callback.Callback;
import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.Business;
import com.tencent.ticsaas.core.R;
import com.tencent.ticsaas.core.action.Action;
import com.tencent.ticsaas.core.action.CancelQuestionEvent;
import com.tencent.ticsaas.core.action.CheckInEvent;
import com.tencent.ticsaas.core.action.CtrlAction;
import com.tencent.ticsaas.core.action.CtrlWithIdEvent;
import com.tencent.ticsaas.core.action.GroupRightsEvent;
import com.tencent.ticsaas.core.action.HideCheckInEvent;
import com.tencent.ticsaas.core.action.MediaStateAction;
import com.tencent.ticsaas.core.action.MemberPermissionEvent;
import com.tencent.ticsaas.core.action.QuestionEvent;
import com.tencent.ticsaas.core.action.TimeoutQuestionEvent;
import com.tencent.ticsaas.core.im.IMManager;
import com.tencent.ticsaas.core.im.TIMFileCacheManager;
import com.tencent.ticsaas.core.permission.AudioManager;
import com.tencent.ticsaas.widget.courseware.CourseWareView;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ContainerManager {
    private final String TAG = "ContainerManager";
    private Context context;
    private CourseWareView courseWareView;

    private OnContainerEventListener containerEventListener;
    private String initParams;
    private Config config;
    private TIMFileCacheManager timFileCacheManager;
    /**
     * Guards initContainer so its body runs at most once per init; init clears it, and it is set
     * only after a successful pass.
     */
    private volatile boolean containerInit = false;
    /**
     * Set when the page reports onInitFinished; initComponent keeps re-sending initApp until this
     * is true.
     */
    private volatile boolean containerAppInit = false;
    /**
     * Set by the page's onPageFinished report; once true, the 5-second fallback in
     * delayInitContainer does nothing.
     */
    private volatile boolean pageFinish = false;
    private IMManager imManager;

    /**
     * onInit comes from initContainer, onInteractAction from class control messages,
     * onVideoViewPositionChanged and onVideoTitle from videoCtn container messages, and the last
     * two methods from calls made by the page through the bridge.
     */
    public interface OnContainerEventListener {
        void onInit();

        void onInteractAction(Action interactAction);

        void onVideoViewPositionChanged(double left, double top, double width,
                                        double height);

        void onVideoTitle(String videoTitle);

        void onShowNativeView(String type, boolean show);

        void onShowMessageBox(String jsonParams);
    }

    public ContainerManager(Context context) {
        this.context = context;
    }

    public void init(String initParams) {
        // Both flags are cleared so that a repeated init runs the page handshake again; config
        // must be assigned before initUrl, which reads it.
        containerInit = false;
        containerAppInit = false;
        this.initParams = initParams;
        config = ClassroomManager.getInstance().getConfig();
        initCourseWareView(initUrl());
        timFileCacheManager = new TIMFileCacheManager(context);
        imManager = ClassroomManager.getInstance().getIMManager();
    }


    /**
     * Reached from onPageFinished or from the 5-second fallback, whichever comes first; any later
     * call returns at the guard. With empty initParams it only logs and leaves containerInit
     * false, so a later call can still complete. On success it notifies the listener, starts the
     * initApp polling, and reports enable_draw or disable_draw according to whether this user is
     * master.
     */
    public void initContainer() {
        if (containerInit) {
            Log.i(TAG, "initContainer containerInit: " + containerInit);
            return;
        }
        if (TextUtils.isEmpty(initParams)) {
            Logger.e(TAG, "initContainer: invalid params");
        } else {
            if (containerEventListener != null) {
                containerEventListener.onInit();
            } else {
                Logger.e(TAG, "initContainer: containerEventListener == null");
            }
            initComponent();
            containerInit = true;
            boolean draw = AudioManager.getInstance().isMaster();
            ClassroomManager.getInstance().reportEvent(draw ? "enable_draw" : "disable_draw");
        }
    }

    /**
     * Runs 200 ms later on the main thread. While the page has not reported onInitFinished and
     * the view is still there, it calls initApp, sets the role and checks again 200 ms later.
     */
    private void initComponent() {
        Log.i(TAG, "doubleCheckComponentInit");
        ClassroomManager.getInstance().runOnMainThread(() -> {
            if (!containerAppInit && courseWareView != null) {
                // initParams is spliced in as JavaScript source, so it has to be a valid
                // expression such as a JSON object literal.
                evaluateJs("window.initApp(" + initParams + ")");
                evaluateJs(AudioManager.getInstance().isMaster() ? "window.app.setRole('master')" : "window.app.setRole('not_master')");
                // The loop stops once onInitFinished arrives or uninit clears the view. For
                // example, if the page reports at 650 ms, initApp and setRole run at about 200,
                // 400 and 600 ms, and the check at 800 ms ends the loop, so the page must accept
                // repeated initApp calls.
                initComponent();
            }
        }, 200L);
    }

    /**
     * Nulling courseWareView turns later evaluateJs calls into no-ops and ends the initComponent
     * loop.
     */
    public void uninit() {
        ClassroomManager.getInstance().getConfig().reset();
        if (courseWareView != null) {
            courseWareView.release();
            courseWareView = null;
        }
    }


    /**
     * Live classes load the live player URL followed by the class's live URL. Any other class
     * appends five slash-separated segments; for example, sdkAppId 1400 and classId 42 give
     * COURSE_WARE_COMPONENT_URL + "1400/42/" + userId + "/" + userSig + "/" + token.
     */
    private String initUrl() {
        if (config.getClassType().equals("live")) {
            return Business.LIVE_PLAYER_URL + config.getClassInfo().getLiveUrl();
        }
        int classId = config.getClassId();
        int sdkAppId = config.getSdkAppId();
        String userId = config.getUserId();
        String userSig = config.getUserSig();
        String token = config.getToken();
        return String.format(Locale.getDefault(), "%s%d/%d/%s/%s/%s",
                Business.COURSE_WARE_COMPONENT_URL, sdkAppId, classId, userId, userSig, token);
    }

    /**
     * An existing view is cleared and reused rather than replaced, so a host that already added
     * getCourseWareView to its layout keeps showing the same View after a second init.
     */
    private void initCourseWareView(String url) {
        if (courseWareView == null) {
            courseWareView = new CourseWareView(context);
        } else {
            courseWareView.getWebView().clearView();
        }
        // the url carries the user signature and token, so it is not logged
        Logger.i(TAG, "initCourseWareView");
        courseWareView.setBackgroundColor(ContextCompat.getColor(context, R.color.video_container_background_color));
        // Objects added with addJavascriptInterface reach JavaScript only on the next page load,
        // so the bridge has to be registered before loadUrl; the page sees it as window.container.
        courseWareView.getWebView().addJavascriptInterface(new ContainerJsCallBack(), "container");
        courseWareView.getWebView().loadUrl(url);
        delayInitContainer();
    }

    /**
     * Runs 5000 ms later on the main thread as a fallback for a page that never reports
     * onPageFinished. Because initContainer is guarded, an onPageFinished report that arrives
     * after the fallback has fired changes nothing further.
     */
    private void delayInitContainer() {
        ClassroomManager.getInstance().runOnMainThread(() -> {
            if (pageFinish) return;
            Logger.i(TAG, "================= delayInitContainer: not get onPageFinished callback in 5s. =================");
            initContainer();
        }, 5 * 1000);
    }

    public void setContainerEventListener(OnContainerEventListener containerEventListener) {
        this.containerEventListener = containerEventListener;
    }

    public View getCourseWareView() {
        return courseWareView;
    }

    /**
     * Channel names are matched case-sensitively: "CONTAINER" and "Ctrl" share one handler, while
     * "CTRL" goes to class control. These three channels must carry a TIMCustomElem, because the
     * element is cast without a type check.
     */
    public void onMessageReceived(String channel, TIMElem element) {
        switch (channel) {
            case "BOARD":
                handleBoardMessage(element);
                break;
            case "CONTAINER":
            case "Ctrl":
                handleCtrlMessage(((TIMCustomElem) element).getData());
                break;
            case "CTRL":
                handleClassCtrlMessage(((TIMCustomElem) element).getData());
                break;
            default:
                break;
        }
    }

    /**
     * Custom elements carry board data inline. File elements name a file that is read from the
     * cache or downloaded first, and its contents then take the same path to the page.
     */
    private void handleBoardMessage(TIMElem element) {
        switch (element.getType()) {
            case Custom:
                handleCustomElemMessage(((TIMCustomElem) element).getData());
                break;
            case File:
                handleFileElemMessage((TIMFileElem) element);
                break;
            default:
                Logger.i(TAG, "handleWhiteboardMessage: default type:" + element.getType());
                break;
        }
    }


    /**
     * 白板房间内 CONTAINER 频道和 CTRL 频道消息
     */
    private void handleCtrlMessage(byte[] data) {
        try {
            String message = new String(data, StandardCharsets.UTF_8);
            Logger.i(TAG, "handleCtrlMessage: " + message);
            // A JSON or parsing failure here only skips the video handling; the raw text is still
            // passed to window.notify below.
            try {
                JSONObject jsonObject = new JSONObject(message);
                CustomDataInfo custom = new CustomDataInfo();
                custom.initFromJson(jsonObject);
                // updateStyle is consumed natively and returns before window.notify, so the page
                // never sees it.
                if ("videoCtn".equals(custom.getType())
                        && "updateStyle".equals(custom.getAction())) {
                    handleVideoCtrl(custom);
                    return;
                }
                // createNode reports the title and then falls through, so the page still receives
                // the message.
                if ("videoCtn".equals(custom.getType())
                        && "createNode".equals(custom.getAction())
                        && containerEventListener != null) {
                    containerEventListener.onVideoTitle(custom.getTitle());
                }
            } catch (JSONException e) {
                Logger.e(TAG, "handleCtrlMessage: ", e);
            }
            evaluateJs("window.notify(" + toJsValue(message) + ")");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, "handleCustomElemMessage exception happened:", e);
        }
    }

    /**
     * Expects {"data":{"action":...}}. The action picks the Action subclass, and parse is given
     * the whole object, not only "data". For example, {"data":{"action":"hand_up"}} produces a
     * CtrlWithIdEvent. A missing "data" or "action" key throws and is logged; an unknown action is
     * logged and dropped; without a listener, the parsed action is discarded.
     */
    private void handleClassCtrlMessage(byte[] data) {
        try {
            String message = new String(data, StandardCharsets.UTF_8);
            Logger.i(TAG, "handleClassCtrlMessage: " + message);
            JSONObject jsonObject = new JSONObject(message);
            JSONObject dataJson = jsonObject.getJSONObject("data");
            String action = dataJson.getString("action");
            Action interactAction = null;
            switch (action) {
                case "join":
                case "exit":
                case "class_begin":
                case "class_end":
                case "refresh_member_info":
                case "unmutemsg_all":
                case "mutemsg_all":
                    interactAction = new CtrlAction();
                    break;
                case "hand_up":
                case "hand_down":
                case "unmutemsg":
                case "mutemsg":
                case "kickoff":
                case "good":
                    interactAction = new CtrlWithIdEvent();
                    break;
                case "on":
                case "off":
                    interactAction = new MediaStateAction();
                    break;
                case "on_all":
                case "off_all":
                    interactAction = new GroupRightsEvent();
                    break;
                case "show_check_in":
                    interactAction = new CheckInEvent();
                    break;
                case "hide_check_in":
                    interactAction = new HideCheckInEvent();
                    break;
                case "show_question":
                    interactAction = new QuestionEvent();
                    break;
                case "cancel_question":
                    interactAction = new CancelQuestionEvent();
                    break;
                case "timeout_question":
                    interactAction = new TimeoutQuestionEvent();
                    break;
                case "change_member_permission":
                    interactAction = new MemberPermissionEvent();
                    break;
                default:
                    Log.e(TAG, "handleClassCtrlMessage: not support action" + action);
                    break;
            }
            if (interactAction != null) {
                interactAction.parse(jsonObject);
                if (containerEventListener != null) {
                    containerEventListener.onInteractAction(interactAction);
                }
            } else {
                Logger.e(TAG, "handleClassCtrlMessage: not support action");
            }
        } catch (JSONException e) {
            Logger.e(TAG, "handleClassCtrlMessage error happened: ", e);
        }
    }


    /**
     * The four values are passed to the listener unchanged; nothing happens when no listener is
     * set.
     */
    private void handleVideoCtrl(CustomDataInfo info) {
        if (containerEventListener != null) {
            containerEventListener.onVideoViewPositionChanged(
                    info.getLeft(),
                    info.getTop(),
                    info.getWidth(),
                    info.getHeight()
            );
        }
    }

    /**
     * Decodes the bytes as UTF-8 and hands them to window.addBoardData. It serves both inline
     * custom elements and the contents of downloaded board files.
     */
    private void handleCustomElemMessage(byte[] data) {
        try {
            String message = new String(data, StandardCharsets.UTF_8);
            evaluateJs("window.addBoardData(" + toJsValue(message) + ")");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, "handleCustomElemMessage exception happened:", e);
        }
    }

    /**
     * Converts message text into a JavaScript literal. JSON objects, arrays, numbers and booleans
     * are re-serialized, JSON null becomes null, and anything else is quoted. For example, {"a":1}
     * stays {"a":1}, and hello becomes "hello". A JSON string such as "hi", quotes included, is
     * not unwrapped: the whole original text is quoted again. Only the first JSON value is read,
     * so any text after it is dropped.
     */
    private static String toJsValue(String message) {
        try {
            Object value = new JSONTokener(message).nextValue();
            if (value instanceof JSONObject || value instanceof JSONArray
                    || value instanceof Number || value instanceof Boolean) {
                return value.toString();
            }
            if (value == JSONObject.NULL) {
                return "null";
            }
        } catch (JSONException e) {
            // not JSON, passed on as a string below
        }
        return JSONObject.quote(message);
    }

    /**
     * The last path segment of the file name is the cache key, so "a/b/board.json" is looked up as
     * "board.json". A cached file is forwarded at once; otherwise the file is downloaded to the
     * cache path and forwarded in onSuccess. Download errors are only logged, and an empty name is
     * ignored.
     */
    private void handleFileElemMessage(TIMFileElem elements) {
        if (elements == null) {
            Logger.e(TAG, "IMChannel: invalid TIMFileElem.");
            return;
        }
        String filePath = elements.getFileName();
        if (!TextUtils.isEmpty(filePath)) {
            String[] filePaths = filePath.split("/");
            String fileName = filePaths[filePaths.length - 1];
            Logger.i(TAG, "IMChannel: handleFileElemMessage sender: file:" + fileName);
            if (timFileCacheManager.hasFile(fileName)) {
                handleCustomElemMessage(timFileCacheManager.readFile(fileName));
            } else {
                String path = timFileCacheManager.getFilePath(fileName);
                elements.getToFile(path, null, new TIMCallBack() {
                    @Override
                    public void onError(int code, String msg) {
                        Logger.e(TAG, "onError: " + msg);
                    }

                    @Override
                    public void onSuccess() {
                        byte[] data = timFileCacheManager.readFile(path);
                        handleCustomElemMessage(data);
                    }
                });
            }
        }

    }

    public void evaluateJs(String js) {
        evaluateJs(js, null);
    }

    /**
     * Posting to the view lets IM and bridge callbacks call this from any thread. The view is
     * checked again inside the posted task because uninit may clear it between the post and the
     * run. The callback is used only on the evaluateJavascript path; the loadUrl fallback for
     * older SDKs ignores it.
     */
    public void evaluateJs(String js, ValueCallback<String> callback) {
        if (courseWareView == null) {
            Logger.i(TAG, "evaluateJs error: courseWareView == null:::" + js);
            return;
        }
        String url = "javascript:" + js;
        Logger.i(TAG, "evaluateJs: " + url);
        courseWareView.post(() -> {
            if (courseWareView == null) {
                Logger.i(TAG, "evaluateJs error: courseWareView == null:::" + js);
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                courseWareView.getWebView().evaluateJavascript(url, callback);
            } else {
                Logger.i(TAG, "android sdk is too old, use loadurl");
                courseWareView.getWebView().loadUrl(url);
            }
        });
    }

    /**
     * Sends the page's bytes to the command group as a custom message tagged with cmd:
     * "TXWhiteBoardExt" for board data and "CONTAINER" for container data.
     */
    private void handleComponentMessage(byte[] data, String cmd, Callback callback) {
        String cmdGroupId = config.getCmdGroupId();
        imManager.sendCustomMessage(cmdGroupId, data, cmd, callback);
    }

    private void handleChatMessage(String message) {
        // When chat is muted, a toast is shown and nothing is sent or echoed.
        if (AudioManager.getInstance().isChatMuted()) {
            Toast.makeText(context, R.string.action_banned_message, Toast.LENGTH_SHORT).show();
            return;
        }
        // Also rejects the literal text "null", which optString can return when the page sends a
        // JSON null as data.
        if (!TextUtils.isEmpty(message) && !"null".equals(message)) {
            String chatGroupId = config.getChatGroupId();
            imManager.sendTextMessage(chatGroupId, TIMConversationType.Group, message,
                    new Callback() {
                        @Override
                        public void onSuccess(Object data) {
                            TIMMessage msg = (TIMMessage) data;
                            Logger.i(TAG, "onSuccess: ");
                        }

                        @Override
                        public void onError(String module, int code, String desc) {
                            Logger.e(TAG, "onError: " + desc);
                        }
                    });
            // The message is echoed into the page as sent right away, without waiting for the send
            // result, so it appears even if the send later fails.
            postMessage(
                    config.getUserId(),
                    config.getNickName(),
                    message,
                    System.currentTimeMillis(),
                    true
            );
        } else {
            Logger.i(TAG, "handleChatMessage: message is empty");
        }
    }

    /**
     * Sends a prepared TIMMessage to a group conversation; success and failure are only logged.
     */
    private void sendGroupMessage(String groupId, TIMMessage message) {
        imManager.sendMessage(groupId, TIMConversationType.Group, message, new Callback() {
            @Override
            public void onSuccess(Object data) {
                TIMMessage msg = (TIMMessage) data;
                Logger.i(TAG, "onSuccess: ");
            }

            @Override
            public void onError(String module, int code, String desc) {
                Logger.e(TAG, "onError: " + desc);
            }
        });
    }

    /**
     * Builds the object the page's window.clientUpdateIMmsg receives. Its time field is the
     * current clock in whole seconds, so 12345678 ms becomes 12345.
     */
    public void postMessage(String sender, String sendNick, String message,
                                long time, boolean isSend) {
        try {
            JSONObject updateMessage = new JSONObject();
            updateMessage.put("send", sender);
            updateMessage.put("sendNick", sendNick);
            updateMessage.put("content", message);
            updateMessage.put("time", System.currentTimeMillis() / 1000);
            updateMessage.put("isSend", isSend);
            evaluateJs("window.clientUpdateIMmsg(" + updateMessage.toString() + ")");
        } catch (JSONException e) {
            Logger.e(TAG, "postMessage: ", e);
        }

    }

    /**
     * Exposed to the page as window.container, and every method takes a JSON string. sendChannel
     * expects {"type":..., "data":...}. A missing data field becomes an empty string, while a
     * missing type throws and is logged.
     */
    public class ContainerJsCallBack {
        @JavascriptInterface
        public void sendChannel(String jsonString) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                String type = jsonObject.getString("type");
                String data = jsonObject.optString("data");
                Callback callback = new Callback() {
                    @Override
                    public void onSuccess(Object data) {
                        Logger.i(TAG, "sendChannel::onSuccess: ");
                    }

                    @Override
                    public void onError(String module, int code, String desc) {
                        Logger.i(TAG, "sendChannel onError: errCode: " + code + ", errMsg: " + desc);
                    }
                };
                switch (type) {
                    case "BOARD":
                        handleComponentMessage(data.getBytes(), "TXWhiteBoardExt", callback);
                        break;
                    case "CONTAINER":
                        Logger.i(TAG, "sendChannel type: " + type);
                        handleComponentMessage(data.getBytes(), type, callback);
                        break;
                    case "CHAT":
                        handleChatMessage(data);
                        break;
                    // pageFinish is set before initContainer runs, so the pending 5-second
                    // fallback becomes a no-op.
                    case "onPageFinished":
                        Logger.i(TAG, "================= onPageFinished ================");
                        pageFinish = true;
                        initContainer();
                        break;
                    case "onInitFinished":
                        // Ends the initApp retry loop in initComponent.
                        containerAppInit = true;
                        Logger.i(TAG, "================= onInitFinished ================");
                        break;
                    default:
                        Log.i(TAG, "sendChannel: type " + type);
                        break;
                }
            } catch (JSONException e) {
                Logger.e(TAG, "sendChannel: ", e);
            }
        }

        @JavascriptInterface
        public void showMessageBox(String jsonString) {
            if (containerEventListener != null) {
                containerEventListener.onShowMessageBox(jsonString);
            }
        }

        @JavascriptInterface
        public void showNativeView(String jsonParams) {
            Logger.i(TAG, "showNativeView: " + jsonParams);
            try {
                JSONObject jsonObject = new JSONObject(jsonParams);
                String type = jsonObject.getString("type");
                boolean show = jsonObject.getBoolean("isShow");
                if (containerEventListener != null) {
                    containerEventListener.onShowNativeView(type, show);
                }
            } catch (JSONException e) {
                Logger.e(TAG, "showNativeView: ", e);
            }
        }
    }
}
