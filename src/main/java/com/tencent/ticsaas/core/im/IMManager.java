/*
 * Wraps the IM SDK singletons for the classroom. init configures the SDK with the app id and
 * registers the message listener, login signs the user in, and joinGroup and quitGroup manage
 * group membership. The send methods build a text or custom message and send it through a
 * conversation. Every SDK result is turned into the app's Callback through CallbackHandler, with
 * errors tagged with the module name "IM" plus the SDK code and description. The only state kept
 * across calls is the listener this class registered last.
 */
package com.tencent.ticsaas.core.im;

import android.content.Context;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMMessageOfflinePushSettings;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.ticsaas.common.callback.Callback;
import com.tencent.ticsaas.common.callback.CallbackHandler;
import com.tencent.ticsaas.common.log.Logger;

import java.nio.charset.StandardCharsets;

/**
 * The classroom's use of IM: login, the class groups, and sending text and custom messages.
 * Results go to the callbacks under the module name "IM".
 */
public class IMManager {
    private static final String TAG = "IMManager";
    private static final String MODULE = "IM";
    private final Context context;
    /**
     * The listener added by the last init, kept so that the next init can remove it first; at most
     * one listener from this class is registered at a time.
     */
    private TIMMessageListener messageListener;

    public IMManager(Context context) {
        this.context = context;
    }

    public void init(Context context, int sdkAppId, String accountType, TIMMessageListener listener) {
        Logger.i(TAG, "init: sdkAppId " + sdkAppId + ", accountType " + accountType);
        // The SDK config is built from the app id alone.
        TIMManager.getInstance().init(context, new TIMSdkConfig(sdkAppId));
        // A later init (the next class) replaces the listener of the earlier one.
        if (messageListener != null) {
            TIMManager.getInstance().removeMessageListener(messageListener);
        }
        messageListener = listener;
        TIMManager.getInstance().addMessageListener(listener);
    }

    public void login(String userId, String userSig, Callback callback) {
        TIMManager.getInstance().login(userId, userSig, toTIMCallBack(callback));
    }

    public void joinGroup(String groupId, String reason, Callback callback) {
        TIMGroupManager.getInstance().applyJoinGroup(groupId, reason, toTIMCallBack(callback));
    }

    public void quitGroup(String groupId, Callback callback) {
        // With a null callback the SDK is given no callback at all, so nothing is reported back.
        // joinGroup, by contrast, always wraps its callback.
        TIMGroupManager.getInstance().quitGroup(groupId, callback == null ? null : toTIMCallBack(callback));
    }

    /**
     * The description names the business of the data ("CTRL", "TXWhiteBoardExt", ...); it is
     * carried as the element's ext and as the offline-push ext, where receivers look for it.
     */
    public void sendCustomMessage(String groupId, byte[] data, String desc, Callback callback) {
        // The description is encoded as UTF-8, so "CTRL" gives four bytes. A null desc throws a
        // NullPointerException here, before any message is built.
        byte[] ext = desc.getBytes(StandardCharsets.UTF_8);
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(data);
        elem.setExt(ext);
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();
        settings.setExt(ext);
        message.setOfflinePushSettings(settings);
        // Custom messages are always sent to a group conversation.
        sendMessage(groupId, TIMConversationType.Group, message, callback);
    }

    public void sendTextMessage(String peer, TIMConversationType type, String text, Callback callback) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        sendMessage(peer, type, message, callback);
    }

    /**
     * Does the same as sendTextMessage. Java picks this overload when the third argument is a
     * String, and picks the one below when it is a TIMMessage.
     */
    public void sendMessage(String peer, TIMConversationType type, String text, Callback callback) {
        sendTextMessage(peer, type, text, callback);
    }

    /**
     * Success carries the sent TIMMessage.
     */
    public void sendMessage(String peer, TIMConversationType type, TIMMessage message, Callback callback) {
        // The conversation is looked up on every send from the type and the peer, which is a group
        // id or a user id.
        TIMManager.getInstance().getConversation(type, peer).sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                CallbackHandler.notifyError(callback, MODULE, code, desc);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                CallbackHandler.notifySuccess(callback, timMessage);
            }
        });
    }

    /**
     * Adapts the app Callback to the SDK's value-less callback; success is reported with null data
     * because these SDK calls return nothing.
     */
    private static TIMCallBack toTIMCallBack(Callback callback) {
        return new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                CallbackHandler.notifyError(callback, MODULE, code, desc);
            }

            @Override
            public void onSuccess() {
                CallbackHandler.notifySuccess(callback, null);
            }
        };
    }
}
