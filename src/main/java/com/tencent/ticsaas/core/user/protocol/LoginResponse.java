/*
 * Parses a login reply into the SDK app id, token and user signature, logging only the step and
 * never the body. A null JSON object or a nonzero code returns before any field is set.
 */
package com.tencent.ticsaas.core.user.protocol;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.base.BaseResponse;

import org.json.JSONException;

public class LoginResponse extends BaseResponse {

    private int sdkAppId;
    private String token;
    private String userSig;

    @Override
    public void initFromJsonString(String jsonString) {
        super.initFromJsonString(jsonString);
        // 响应中含有token和userSig，不输出原文
        Logger.i(TAG, "initFromJsonString");
        if (jsonObject == null) {
            Logger.e(TAG, "initFromJson: jsonObject == null");
            return;
        }
        if (code != 0) {
            Logger.e(TAG, "initFromJsonString: get error code:" + code);
            return;
        }
        try {
            // Keys are read in order and each one is required. A JSONException on one leaves it
            // and every key after it at 0 or null.
            sdkAppId = jsonObject.getInt("sdkappid");
            token = jsonObject.getString("token");
            userSig = jsonObject.getString("user_sig");
        } catch (JSONException e) {
            Logger.e(TAG, "initFromJson: ", e);
        }
    }

    public int getSdkAppId() {
        return sdkAppId;
    }

    public String getToken() {
        return token;
    }

    public String getUserSig() {
        return userSig;
    }

    @Override
    public String toString() {
        return "LoginResponse{" +
                "jsonObject=" + jsonObject.toString() +
                '}';
    }
}
