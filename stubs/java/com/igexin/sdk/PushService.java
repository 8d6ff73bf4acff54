// Stand-in for the Getui push SDK: a small working replacement written from this app's calls.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The push connection service an app names in PushManager.initialize. No push server is
 * reachable, so it holds no connection; messages reach the app through
 * PushManager.deliverTransmitMessage.
 */
public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
