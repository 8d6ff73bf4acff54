/*
 * Class operations over HTTP. Each method builds a protocol request, sends it through
 * BaseManager.handleRequest, and passes the raw reply with a fresh response object to
 * handleResponse, which parses it and routes it to the caller's onSuccess or onError. The two list
 * queries reload config from the ClassroomManager singleton first. The other methods use the
 * config field as it stands, so they see whatever the constructor or the latest list query set.
 * initClass builds its request from its own arguments and appends a signature over the JSON body
 * before sending. Every error is reported under the tag "class".
 */
package com.tencent.ticsaas.core.classroom;

import com.tencent.ticsaas.Config;
import com.tencent.ticsaas.classroom.ClassroomManager;
import com.tencent.ticsaas.common.callback.Callback;
import com.tencent.ticsaas.common.callback.CallbackHandler;
import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.RequestSigner;
import com.tencent.ticsaas.core.base.BaseManager;
import com.tencent.ticsaas.core.base.NormalReponse;
import com.tencent.ticsaas.core.classroom.protocol.InitClassResponse;
import com.tencent.ticsaas.core.classroom.protocol.QueryClassInfoResponse;
import com.tencent.ticsaas.core.classroom.protocol.QueryClassListResponse;
import com.tencent.ticsaas.core.classroom.protocol.InitClassRequest;
import com.tencent.ticsaas.core.classroom.protocol.QueryClassInfoRequest;
import com.tencent.ticsaas.core.classroom.protocol.QueryClassListRequest;
import com.tencent.ticsaas.core.classroom.protocol.QueryPublicClassListRequest;
import com.tencent.ticsaas.core.classroom.protocol.StartClassRequest;
import com.tencent.ticsaas.core.classroom.protocol.StopClassRequest;

public class ClassManager extends BaseManager implements ClassInterface {
    public ClassManager(Config config) {
        super(config);
    }

    /**
     * 查询课堂列表
     *
     * @param indexNum 第几页
     * @param byPage   每页数量
     * @param callback 回调
     */
    @Override
    public void queryClassList(int indexNum, int byPage, final Callback callback) {
        // Reloads config from the ClassroomManager singleton and stores it in the field, which the
        // other methods then reuse.
        config = ClassroomManager.getInstance().getConfig();
        QueryClassListRequest request = new QueryClassListRequest(config.getUserId(), config.getToken());
        request.setIndex(indexNum);
        request.setPageSize(byPage);
        handleRequest("class", request, new Callback<String>() {
            @Override
            public void onSuccess(String data) {
                Logger.i(TAG, "onSuccess: " + data);
                // A fresh response object per reply; handleResponse parses data into it and calls
                // onSuccess with it only when error_code is 0.
                handleResponse("class", data, new QueryClassListResponse(), callback);
            }

            @Override
            public void onError(String requestTag, int code, String msg) {
                // Transport failures forwarded by handleRequest go on to the caller under the tag
                // "class".
                CallbackHandler.notifyError(callback, "class", code, msg);
            }
        });
    }

    /**
     * 查询公开课堂列表
     *
     * @param indexNum 第几页
     * @param byPage   每页数量
     * @param callback 回调
     */
    @Override
    public void queryPublicClassList(int indexNum, int byPage, Callback callback) {
        config = ClassroomManager.getInstance().getConfig();
        QueryPublicClassListRequest request = new QueryPublicClassListRequest(config.getUserId(), config.getToken());
        request.setIndex(indexNum);
        request.setPageSize(byPage);
        handleRequest("class", request, new Callback<String>() {
            @Override
            public void onSuccess(String data) {
                Logger.i(TAG, "onSuccess: " + data);
                // Public lists share QueryClassListResponse with the private list query.
                handleResponse("class", data, new QueryClassListResponse(), callback);
            }

            @Override
            public void onError(String requestTag, int code, String msg) {
                CallbackHandler.notifyError(callback, "class", code, msg);
            }
        });
    }

    /**
     * 获取课堂详细信息
     *
     * @param callback 回调
     */
    @Override
    public void queryClassInfo(int classId, Callback callback) {
        // Uses the config field as last set, either in the constructor or by a list query.
        QueryClassInfoRequest request = new QueryClassInfoRequest(config.getUserId(), config.getToken());
        request.setClassId(classId);
        handleRequest("class", request, new Callback<String>() {
            @Override
            public void onSuccess(String data) {
                Logger.i(TAG, "onSuccess: " + data);
                handleResponse("class", data, new QueryClassInfoResponse(), callback);
            }

            @Override
            public void onError(String requestTag, int code, String msg) {
                CallbackHandler.notifyError(callback, "class", code, msg);
            }
        });
    }

    /**
     * 上课
     *
     * @param callback 回调
     */
    @Override
    public void startClass(final Callback callback) {
        // The class to start comes from config, not from an argument.
        StartClassRequest request = new StartClassRequest(config.getUserId(), config.getToken(), config.getClassId());
        handleRequest("class", request, new Callback<String>() {
            @Override
            public void onSuccess(String data) {
                handleResponse("class", data, new NormalReponse(), callback);
            }

            @Override
            public void onError(String requestTag, int code, String msg) {
                CallbackHandler.notifyError(callback, "class", code, msg);
            }
        });
    }

    /**
     * 下课
     *
     * @param callback 回调
     */
    @Override
    public void stopClass(final Callback callback) {
        // Like startClass, the class id comes from the config field at call time.
        StopClassRequest request = new StopClassRequest(config.getUserId(), config.getToken(), config.getClassId());
        handleRequest("class", request, new Callback<String>() {
            @Override
            public void onSuccess(String data) {
                handleResponse("class", data, new NormalReponse(), callback);
            }

            @Override
            public void onError(String requestTag, int code, String msg) {
                CallbackHandler.notifyError(callback, "class", code, msg);
            }
        });
    }

    /**
     * 初始化课堂
     *
     * @param classId  课堂id
     * @param callback 回调
     */
    @Override
    public void initClass(String classId, int classType, String token, final Callback callback) {
        // Built from the arguments only; no user id or token is taken from config here.
        InitClassRequest request = new InitClassRequest(classId, classType, token);
        // The signature covers buildJsonString's text, and handleRequest later sends getBytes,
        // which calls buildJsonString again, so both calls must give the same text.
        request.appendWithSign(RequestSigner.sign(request.buildJsonString()));

        handleRequest("class", request, new Callback<String>() {
            @Override
            public void onSuccess(String data) {
                handleResponse("class", data, new InitClassResponse(), callback);
            }

            @Override
            public void onError(String requestTag, int code, String msg) {
                CallbackHandler.notifyError(callback, "class", code, msg);
            }
        });
    }
}
