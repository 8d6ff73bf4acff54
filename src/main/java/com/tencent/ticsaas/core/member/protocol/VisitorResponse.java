/*
 * Parses the reply that issues visitor credentials: app id, user id, password, user signature and
 * token. All five are read from a nested "visitor_info" object, and only when the base parse
 * produced code 0.
 */
package com.tencent.ticsaas.core.member.protocol;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.base.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitorResponse extends BaseResponse {
    private int sdkAppId;
    private String userId;
    private String password;
    private String userSig;
    private String token;

    @Override
    public void initFromJsonString(String jsonStr) {
        super.initFromJsonString(jsonStr);
        if (jsonObject == null) {
            return;
        }
        if (0 != code) {
            Logger.e(TAG, "initFromJsonString: get error code:" + code);
            return;
        }
        try {
            // Without "visitor_info", every field keeps its default: sdkAppId stays 0 and the
            // strings stay null.
            final JSONObject visitorInfo = jsonObject.getJSONObject("visitor_info");
            // Fields are read in order, so a missing "user_sig" leaves sdkAppId, userId and
            // password set while userSig and token stay null.
            sdkAppId = visitorInfo.getInt("sdkappid");
            userId = visitorInfo.getString("user_id");
            password = visitorInfo.getString("password");
            userSig = visitorInfo.getString("user_sig");
            token = visitorInfo.getString("token");
        } catch (JSONException e) {
            Logger.e(TAG, "initFromJson: ", e);
        }
    }

    /**
     * Returns 0 when no visitor info was parsed.
     */
    public int getSdkAppId() {
        return sdkAppId;
    }

    public String getUserId() {
        return userId;
    }

    public String getPassword() {
        return password;
    }

    public String getUserSig() {
        return userSig;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "VisitorResponse{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", sdkAppId=" + sdkAppId +
                ", userId='" + userId + '\'' +
                ", password='" + password + '\'' +
                ", userSig='" + userSig + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
