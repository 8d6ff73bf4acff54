// Stand-in for the Getui push SDK: a small working replacement written from this app's calls.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;

import com.igexin.sdk.message.GTTransmitMessage;

import java.util.UUID;

/**
 * Push registration. initialize gives this install a client id (kept across starts); the app's
 * GTIntentService class is kept so that a message can be delivered to it
 * (deliverTransmitMessage), as the push server would.
 */
public class PushManager {
    private static final String PREFS = "igexin_standin";
    private static final PushManager INSTANCE = new PushManager();

    private Class<? extends Service> pushService;
    private Class<? extends GTIntentService> intentService;
    private String clientId;
    private String alias;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context, Class<? extends Service> serviceClass) {
        pushService = serviceClass;
        if (clientId == null) {
            SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            clientId = prefs.getString("cid", null);
            if (clientId == null) {
                clientId = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("cid", clientId).apply();
            }
        }
    }

    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        intentService = serviceClass;
    }

    /** The client id given by initialize, or null before it. */
    public synchronized String getClientid(Context context) {
        return clientId;
    }

    /** Binds an alias to this client; false before initialize, as there is no client yet. */
    public synchronized boolean bindAlias(Context context, String alias, String sn) {
        if (clientId == null) {
            return false;
        }
        this.alias = alias;
        return true;
    }

    public synchronized String getAlias() {
        return alias;
    }

    public synchronized Class<? extends Service> getPushService() {
        return pushService;
    }

    public synchronized Class<? extends GTIntentService> getPushIntentService() {
        return intentService;
    }

    /**
     * Hands a pass-through message to a new instance of the registered GTIntentService, on the
     * calling thread. Returns false when no service is registered.
     */
    public boolean deliverTransmitMessage(Context context, GTTransmitMessage message) {
        Class<? extends GTIntentService> serviceClass = getPushIntentService();
        if (serviceClass == null) {
            return false;
        }
        GTIntentService service;
        try {
            service = serviceClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("cannot create " + serviceClass.getName(), e);
        }
        service.onReceiveMessageData(context, message);
        return true;
    }
}
