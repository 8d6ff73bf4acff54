/*
 * Base for managers that talk to the server. It holds the SDK Config and offers two steps that
 * subclasses chain. handleRequest turns a BaseRequest into an HttpRequest with the request's URL
 * and JSON body, sends it through the shared HttpClient, and hands back the raw reply text.
 * Subclasses then pass that text with a fresh BaseResponse to handleResponse, which parses it and
 * picks the success or error path.
 */
package com.tencent.ticsaas.core.base;

import com.tencent.ticsaas.Config;
import com.tencent.ticsaas.common.callback.Callback;
import com.tencent.ticsaas.common.callback.CallbackHandler;
import com.tencent.ticsaas.common.http.HttpClient;
import com.tencent.ticsaas.common.http.HttpRequest;
import com.tencent.ticsaas.common.log.Logger;

public class BaseManager {
    public final String TAG = getClass().getSimpleName();

    protected Config config;

    public BaseManager(Config config) {
        this.config = config;
    }

    protected void handleRequest(final String tag, final BaseRequest request, final Callback<String> callback) {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setUrl(request.getUrl());
        // getBytes rebuilds the JSON body from buildJsonString at send time, so every request
        // field must be set before this call.
        httpRequest.setBody(request.getBytes());
        HttpClient.getInstance().sendRequest(httpRequest, new Callback<String>() {
            @Override
            public void onSuccess(String data) {
                Logger.i(TAG, "handleRequest##onSuccess: " + data);
                CallbackHandler.notifySuccess(callback, data);
            }

            @Override
            public void onError(String requestTag, int code, String msg) {
                // The transport's requestTag is dropped; errors are reported under the caller's
                // tag instead.
                CallbackHandler.notifyError(callback, tag, code, msg);
            }
        });
    }

    /**
     * A reply that parses but carries a nonzero error_code goes to onError with the server's code
     * and message, one that does not parse goes there with -1; only code 0 reaches onSuccess.
     */
    protected void handleResponse(String tag, String jsonString, BaseResponse baseResponse, Callback callback) {
        baseResponse.initFromJsonString(jsonString);
        if (baseResponse.getCode() != 0) {
            CallbackHandler.notifyError(callback, tag, baseResponse.getCode(), baseResponse.getMsg());
        } else {
            CallbackHandler.notifySuccess(callback, baseResponse);
        }
    }
}
