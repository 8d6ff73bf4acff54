/*
 * Builds a logout request from a user id and a token. buildJsonString adds no fields of its own.
 */
package com.tencent.ticsaas.core.user.protocol;

import com.tencent.ticsaas.core.Business;
import com.tencent.ticsaas.core.base.BaseRequest;

/**
 * Logs the user out.
 */
public class LogoutRequest extends BaseRequest {
    public LogoutRequest(String userId, String token) {
        super(userId, token);
        urlSplice(Business.CMD_USER, Business.USER_LOGOUT);
    }

    @Override
    public String buildJsonString() {
        return jsonObject.toString();
    }
}
