/*
 * Holds the credentials returned for a visitor: a company id read from enterprise_id, a user id, a
 * password and a token. Parsing stops early when the base parse gives no JSON object or a nonzero
 * code, which leaves the id at 0 and the strings null.
 */
package com.tencent.ticsaas.core.user.protocol;

import android.util.Log;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.base.BaseResponse;

import org.json.JSONException;

public class GetVisitorResponse extends BaseResponse {
    private int companyId;
    private String userId;
    private String password;
    private String token;

    @Override
    public void initFromJsonString(String jsonString) {
        super.initFromJsonString(jsonString);
        if (jsonObject == null) {
            return;
        }
        if (code != 0) {
            Logger.e(TAG, "initFromJsonString: get error code:" + code);
            return;
        }
        try {
            // 响应中含有密码和token，不输出原文
            Log.i(TAG, "initFromJsonString: parse visitor info");
            // All four keys are required. A missing one throws JSONException, so keys read before
            // it keep their values and the later ones stay unset.
            companyId = jsonObject.getInt("enterprise_id");
            userId = jsonObject.getString("user_id");
            password = jsonObject.getString("password");
            token = jsonObject.getString("token");
        } catch (JSONException e) {
            Logger.e(TAG, "initFromJson: ", e);
        }
    }

    public int getCompanyId() {
        return companyId;
    }

    public String getUserId() {
        return userId;
    }

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "GetVisitorResponse{" +
                "companyId=" + companyId +
                ", userId='" + userId + '\'' +
                ", password='" + password + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
