/*
 * Reads the init-class reply carrying session credentials: sdkappid, user id, user token and user
 * signature, plus an env value. Fields are read only after the base parse succeeds and code is 0.
 * On a missing required key, the remaining fields are left unread and only the error is logged.
 */
package com.tencent.ticsaas.core.classroom.protocol;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.base.BaseResponse;

import org.json.JSONException;

public class InitClassResponse extends BaseResponse {

    /**
     * sdkAppId
     */
    private int sdkAppId;

    /**
     * 用户 Id
     */
    private String userId;

    /**
     * 用户 Token
     */
    private String userToken;

    /**
     * 用户签名
     */
    private String userSig;

    /**
     * 环境
     */
    private String env = "exp";

    @Override
    public void initFromJsonString(String jsonString) {
        super.initFromJsonString(jsonString);
        if (jsonObject == null) {
            Logger.e(TAG, "initFromJson: jsonObject == null");
            return;
        }

        if (code != 0) {
            Logger.e(TAG, "InitClassResponse: error happen:" + msg);
            return;
        }

        // The get calls throw on a missing key. A reply without user_token, for example, leaves
        // userToken, userSig and env at their earlier values.
        try {
            sdkAppId = jsonObject.getInt("sdkappid");
            userId = jsonObject.getString("user_id");
            userToken = jsonObject.getString("user_token");
            userSig = jsonObject.getString("user_sig");
            env = jsonObject.optString("env");
        } catch (JSONException e) {
            Logger.e(TAG, "initFromJson: ", e);
        }
    }

    public int getSdkAppId() {
        return sdkAppId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getUserSig() {
        return userSig;
    }

    @Override
    public String toString() {
        return "InitClassResponse{" +
                "sdkAppId=" + sdkAppId +
                ", userId='" + userId + '\'' +
                ", userToken='" + userToken + '\'' +
                ", userSig='" + userSig + '\'' +
                '}';
    }
}
