/*
 * Builds the login request for a user id and carries the password in the JSON body under
 * "password".
 */
package com.tencent.ticsaas.core.user.protocol;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.Business;
import com.tencent.ticsaas.core.base.BaseRequest;

import org.json.JSONException;

/**
 * Logs a user in with the password; the body is signed.
 */
public class LoginRequest extends BaseRequest {
    private final String password;

    public LoginRequest(String userId, String password) {
        super(userId);
        this.password = password;
        urlSplice(Business.CMD_USER, Business.USER_LOGIN);
    }

    @Override
    public String buildJsonString() {
        try {
            jsonObject.put("password", password);
        } catch (JSONException e) {
            Logger.e(TAG, "buildJsonString: ", e);
        }
        return jsonObject.toString();
    }
}
