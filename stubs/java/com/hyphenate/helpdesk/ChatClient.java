// Stand-in for the Easemob helpdesk SDK: a small working replacement written from this app's calls.
package com.hyphenate.helpdesk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The customer-service client: one logged-in user (kept across starts) and, per service number,
 * the messages of the conversation, in this process. No helpdesk server is reachable, so sent
 * messages get no answer; receiveText hands in a message as the server would.
 */
public class ChatClient {
    public static final int ERROR_NOT_INITIALIZED = 1;
    public static final int ERROR_INVALID_USER = 2;

    private static final String PREFS = "helpdesk_standin";
    private static final ChatClient INSTANCE = new ChatClient();

    private SharedPreferences prefs;
    private String appKey;
    private String tenantId;
    private String currentUser;
    private final Map<String, List<ChatMessage>> conversations = new HashMap<>();
    private final CopyOnWriteArrayList<MessageListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Delivers single messages here; the SDK's listener, added through ChatManager, receives them
     * as lists.
     */
    public interface MessageListener {
        /** Called on the main thread for each message sent or received. */
        void onMessage(ChatMessage message);
    }

    private ChatClient() {
    }

    public static ChatClient getInstance() {
        return INSTANCE;
    }

    public synchronized boolean init(Context context, String appKey, String tenantId) {
        this.appKey = appKey;
        this.tenantId = tenantId;
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        currentUser = prefs.getString("user", null);
        return true;
    }

    public synchronized String getAppKey() {
        return appKey;
    }

    public synchronized String getTenantId() {
        return tenantId;
    }

    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public synchronized String getCurrentUserName() {
        return currentUser;
    }

    public void login(String username, String password, Callback callback) {
        synchronized (this) {
            if (prefs == null) {
                callback.onError(ERROR_NOT_INITIALIZED, "not initialized");
                return;
            }
            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                callback.onError(ERROR_INVALID_USER, "invalid username or password");
                return;
            }
            currentUser = username;
            prefs.edit().putString("user", username).apply();
        }
        // Called at once on the caller's thread; the SDK logs in over the network and calls back
        // later on a background thread.
        callback.onSuccess();
    }

    public void logout(Callback callback) {
        synchronized (this) {
            currentUser = null;
            conversations.clear();
            if (prefs != null) {
                prefs.edit().remove("user").apply();
            }
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** The messages exchanged with a service number, oldest first. */
    public synchronized List<ChatMessage> getMessages(String serviceNumber) {
        List<ChatMessage> list = conversations.get(serviceNumber);
        return list == null ? new ArrayList<ChatMessage>() : new ArrayList<>(list);
    }

    /** Sends a text from the logged-in user; false when nobody is logged in. */
    public boolean sendText(String serviceNumber, String text) {
        ChatMessage message;
        synchronized (this) {
            if (currentUser == null) {
                return false;
            }
            message = new ChatMessage(currentUser, serviceNumber, text, System.currentTimeMillis());
            add(serviceNumber, message);
        }
        notifyListeners(message);
        return true;
    }

    /** A text from a service number to the logged-in user. */
    public void receiveText(String serviceNumber, String text) {
        ChatMessage message;
        synchronized (this) {
            message = new ChatMessage(serviceNumber, currentUser, text, System.currentTimeMillis());
            add(serviceNumber, message);
        }
        notifyListeners(message);
    }

    private void add(String serviceNumber, ChatMessage message) {
        List<ChatMessage> list = conversations.get(serviceNumber);
        if (list == null) {
            list = new ArrayList<>();
            conversations.put(serviceNumber, list);
        }
        list.add(message);
    }

    private void notifyListeners(final ChatMessage message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (MessageListener listener : listeners) {
                    listener.onMessage(message);
                }
            }
        });
    }

    public void addMessageListener(MessageListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeMessageListener(MessageListener listener) {
        listeners.remove(listener);
    }
}
