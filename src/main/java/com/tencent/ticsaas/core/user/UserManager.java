/*
 * Implements the user operations by building one request per call and sending it with
 * handleRequest under the user tag. Each call's anonymous Callback hands a successful string reply
 * to handleResponse, together with a fresh response object of the matching type and the caller's
 * callback. Failures go to CallbackHandler.notifyError. Login and visitor requests are signed
 * first: the request's JSON string is signed with RequestSigner and the signature appended before
 * sending.
 */
package com.tencent.ticsaas.core.user;

import android.support.annotation.NonNull;

import com.tencent.ticsaas.Config;
import com.tencent.ticsaas.common.callback.Callback;
import com.tencent.ticsaas.common.callback.CallbackHandler;
import com.tencent.ticsaas.core.RequestSigner;
import com.tencent.ticsaas.core.base.BaseManager;
import com.tencent.ticsaas.core.base.NormalReponse;
import com.tencent.ticsaas.core.user.protocol.GetVisitorRequest;
import com.tencent.ticsaas.core.user.protocol.GetVisitorResponse;
import com.tencent.ticsaas.core.user.protocol.LoginRequest;
import com.tencent.ticsaas.core.user.protocol.LoginResponse;
import com.tencent.ticsaas.core.user.protocol.LogoutRequest;
import com.tencent.ticsaas.core.user.protocol.QueryUserInfoRequest;
import com.tencent.ticsaas.core.user.protocol.QueryUserInfoResponse;

public class UserManager extends BaseManager implements UserInterface {

    public UserManager(Config config) {
        super(config);
    }

    @Override
    public void login(@NonNull String userId, @NonNull String password, final Callback callback) {
        final LoginRequest request = new LoginRequest(userId, password);
        // The signature is computed over the request's JSON as it stands before the signature
        // itself is added.
        String signString = request.buildJsonString();
        String sig = RequestSigner.sign(signString);
        request.appendWithSign(sig);
        handleRequest("user", request, new Callback() {
            @Override
            public void onSuccess(Object t) {
                // The success payload is cast to String, so any other type would throw
                // ClassCastException here.
                handleLoginResponse((String) t);
            }

            public void handleLoginResponse(String response) {
                handleResponse("user", response, new LoginResponse(), callback);
            }

            @Override
            public void onError(String errorType, int code, String errorMsg) {
                CallbackHandler.notifyError(callback, "user", code, errorMsg);
            }
        });
    }

    @Override
    public void logout(String userId, final Callback callback) {
        // The request is built from the user id and token held in this manager's config.
        LogoutRequest request = new LogoutRequest(config.getUserId(),
                config.getToken());

        handleRequest("user", request, new Callback() {
            @Override
            public void onSuccess(Object t) {
                handleLogoutResponse((String) t);
            }

            public void handleLogoutResponse(String response) {
                // Logout has no dedicated payload type, so the reply is parsed into a
                // NormalReponse.
                handleResponse("user", response, new NormalReponse(), callback);
            }

            @Override
            public void onError(String errorType, int code, String errorMsg) {
                CallbackHandler.notifyError(callback, "user", code, errorMsg);
            }
        });
    }

    //查询用户信息
    @Override
    public void queryUserInfo(@NonNull String userId, @NonNull String token, @NonNull String queryUserId, final Callback callback) {
        // Unlike logout, this takes the credentials from its arguments rather than from config.
        QueryUserInfoRequest request = new QueryUserInfoRequest(userId, token, queryUserId);

        handleRequest("user", request, new Callback() {
            @Override
            public void onSuccess(Object t) {
                handleQueryUserInfoResponse((String) t);
            }

            public void handleQueryUserInfoResponse(String response) {
                handleResponse("user", response, new QueryUserInfoResponse(), callback);
            }

            @Override
            public void onError(String errorType, int code, String errorMsg) {
                CallbackHandler.notifyError(callback, "user", code, errorMsg);
            }
        });
    }

    @Override
    public void getVisitor(String agency, int type, final Callback callback) {
        // Signed in the same order as login: build the JSON, sign it, then append the signature.
        GetVisitorRequest request = new GetVisitorRequest(agency, type);
        String signString = request.buildJsonString();
        String sig = RequestSigner.sign(signString);
        request.appendWithSign(sig);

        handleRequest("user", request, new Callback() {
            @Override
            public void onSuccess(Object t) {
                handleGetVisitorResponse((String) t);
            }

            public void handleGetVisitorResponse(String response) {
                // On success the reply is parsed into GetVisitorResponse, which holds a company
                // id, user id, password and token.
                handleResponse("user", response, new GetVisitorResponse(), callback);
            }

            @Override
            public void onError(String errorType, int code, String errorMsg) {
                CallbackHandler.notifyError(callback, "user", code, errorMsg);
            }
        });
    }
}
