// Stand-in for the Tencent IM SDK: a small working replacement written from this app's calls.
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-process IM: one logged-in user, the groups it joined, and the message listeners. Results and
 * deliveries are posted to the main thread, as the service does.
 */
public class TIMManager {
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_ALREADY_GROUP_MEMBER = 10013;
    static final int ERR_NOT_GROUP_MEMBER = 10007;
    static final int ERR_INVALID_PARAMS = 6017;

    private static final TIMManager INSTANCE = new TIMManager();

    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final Set<String> joinedGroups = Collections.synchronizedSet(new HashSet<>());
    private final TIMUserConfig userConfig = new TIMUserConfig();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int sdkAppId;
    private volatile String loginUser = "";

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /**
     * The context is ignored and nothing is set up here, unlike the SDK; the app id is only
     * stored, and the call always returns 0.
     */
    public int init(Context context, TIMSdkConfig config) {
        sdkAppId = config.getSdkAppId();
        return 0;
    }

    public TIMUserConfig getUserConfig() {
        return userConfig;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    public void login(String identifier, String userSig, TIMCallBack callBack) {
        if (TextUtils.isEmpty(identifier)) {
            post(() -> callBack.onError(ERR_INVALID_PARAMS, "invalid identifier"));
            return;
        }
        // The userSig argument is never checked: any non-empty identifier becomes the logged-in
        // user at once, where the SDK has the service verify the signature.
        loginUser = identifier;
        joinedGroups.clear();
        post(callBack::onSuccess);
    }

    public String getLoginUser() {
        return loginUser;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    void joinGroup(String groupId, TIMCallBack callBack) {
        if (TextUtils.isEmpty(loginUser)) {
            post(() -> callBack.onError(ERR_NOT_LOGGED_IN, "not logged in"));
        } else if (TextUtils.isEmpty(groupId)) {
            post(() -> callBack.onError(ERR_INVALID_PARAMS, "invalid group id"));
        } else if (!joinedGroups.add(groupId)) {
            post(() -> callBack.onError(ERR_ALREADY_GROUP_MEMBER, "already group member"));
        } else {
            post(callBack::onSuccess);
        }
    }

    void quitGroup(String groupId, TIMCallBack callBack) {
        boolean removed = joinedGroups.remove(groupId);
        if (callBack == null) {
            return;
        }
        if (removed) {
            post(callBack::onSuccess);
        } else {
            post(() -> callBack.onError(ERR_NOT_GROUP_MEMBER, "not group member"));
        }
    }

    void send(TIMConversation conversation, TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        if (TextUtils.isEmpty(loginUser)) {
            post(() -> callback.onError(ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        if (conversation.getType() == TIMConversationType.Group
                && !joinedGroups.contains(conversation.getPeer())) {
            post(() -> callback.onError(ERR_NOT_GROUP_MEMBER, "not group member"));
            return;
        }
        msg.markSent(conversation, loginUser, System.currentTimeMillis() / 1000);
        post(() -> callback.onSuccess(msg));
        if (conversation.getType() == TIMConversationType.Group) {
            post(() -> deliver(msg));
        }
    }

    private void deliver(TIMMessage msg) {
        for (TIMMessageListener listener : listeners) {
            List<TIMMessage> batch = new ArrayList<>();
            batch.add(msg);
            listener.onNewMessages(batch);
        }
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
