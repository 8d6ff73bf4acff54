/*
 * Sends heartbeat reports over HTTP and routes any errors they report to a listener.
 * startHeartbeat stores the listener and stopHeartbeat clears it. sendHeartbeat, which subclasses
 * call, builds a request from the current classroom config and the report data held in
 * heartbeatInfo, then posts it. The reply is parsed back into that same heartbeatInfo. Success
 * replies carrying non-zero error codes and transport failures both reach the listener, if one is
 * still set when the reply arrives.
 */
package com.tencent.ticsaas.core.hearbeat;

import android.content.Context;

import com.tencent.ticsaas.Config;
import com.tencent.ticsaas.classroom.ClassroomManager;
import com.tencent.ticsaas.common.callback.Callback;
import com.tencent.ticsaas.common.http.HttpClient;
import com.tencent.ticsaas.common.http.HttpRequest;
import com.tencent.ticsaas.common.log.Logger;

public abstract class BaseHeartbeat {

    /**
     * Simple name of the concrete subclass, so each log line shows which heartbeat type wrote it.
     */
    public final String tag = getClass().getSimpleName();

    Context context;
    /**
     * One instance serves the object's whole life: its report data goes into every request and
     * every reply is parsed back into it.
     */
    HeartbeatInfo heartbeatInfo = new HeartbeatInfo();
    /**
     * Read when a reply arrives, not when the request is sent, so after stopHeartbeat clears it,
     * late replies are logged but reported to no one.
     */
    OnHeartbeatErrorListener heartbeatErrorListener;

    public BaseHeartbeat(Context context) {
        this.context = context;
    }

    /**
     * 开始心跳上报
     *
     * @param intervalTime    间隔时间
     * @param errorListener
     */
    public void startHeartbeat(int intervalTime, OnHeartbeatErrorListener errorListener) {
        // Replaces any earlier listener; passing null silences error reporting.
        this.heartbeatErrorListener = errorListener;

        Logger.i(tag, "startHeartbeatReport intervalTime: " + intervalTime);
    }

    /**
     * 停止心跳上报
     */
    public void stopHeartbeat() {
        heartbeatErrorListener = null;

        Logger.i(tag, "stopHeartbeatReport");
    }

    /**
     * 发送心跳信息
     */
    protected void sendHeartbeat() {
        // Config is fetched fresh on every send, so a changed user id or signature takes effect on
        // the next heartbeat.
        Config config = ClassroomManager.getInstance().getConfig();

        HeartbeatRequest request = new HeartbeatRequest.HeartbeatRequestBuilder()
                .setSdkAppId(config.getSdkAppId())
                .setUserId(config.getUserId())
                .setUserSig(config.getUserSig())
                .setReportData(heartbeatInfo.getReportData())
                .build();
        sendHeartbeatRequest(request, new Callback<String>() {
            @Override
            public void onSuccess(String result) {
                heartbeatInfo.parseResponse(result);
                Logger.i(tag, "onSuccess: " + heartbeatInfo.toString());
                // Entries with code 0 are skipped; for example, errors with codes 0 and 10 produce
                // a single listener call, for 10.
                for (HeartbeatError heartbeatError : heartbeatInfo.getErrors()) {
                    if (0 != heartbeatError.getCode()
                            && heartbeatErrorListener != null) {
                        heartbeatErrorListener.onHeartbeatError(heartbeatError.getCode(), heartbeatError.getMessage());
                    }
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Logger.i(tag, "onError: " + errMsg);
                // Transport failures pass the HTTP layer's code and message straight to the
                // listener; the module name is dropped.
                if (heartbeatErrorListener != null) {
                    heartbeatErrorListener.onHeartbeatError(errCode, errMsg);
                }
            }
        });
    }

    /**
     * Copies only the URL and params from the protocol object into a generic HttpRequest and posts
     * it; the callback fires when the HTTP client completes.
     */
    private void sendHeartbeatRequest(HeartbeatRequest request, Callback<String> callback) {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setUrl(request.getUrl());
        httpRequest.setParams(request.getParams());

        HttpClient.getInstance().post(httpRequest, callback);
    }

    /**
     * 心跳错误回调
     */
    public interface OnHeartbeatErrorListener {
        void onHeartbeatError(int errCode, String errMsg);
    }

}
