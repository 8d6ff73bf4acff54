/*
 * Parses one user's details from the user_info object of a reply into a BaseUserInfo created up
 * front. Because that object is never reassigned, getBaseUserInfo never returns null, even when
 * parsing stops early.
 */
package com.tencent.ticsaas.core.user.protocol;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.base.BaseResponse;
import com.tencent.ticsaas.core.user.BaseUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryUserInfoResponse extends BaseResponse {

    private BaseUserInfo baseUserInfo;

    public QueryUserInfoResponse() {
        baseUserInfo = new BaseUserInfo();
    }

    @Override
    public void initFromJsonString(String jsonString) {
        super.initFromJsonString(jsonString);
        if (jsonObject == null) {
            Logger.e(TAG, "initFromJson: jsonObject == null");
            return;
        }
        if (code != 0) {
            Logger.e(TAG, "initFromJsonString: get error code:" + code);
            return;
        }
        try {
            // A missing or non-object user_info throws JSONException and leaves baseUserInfo as
            // freshly constructed. The nested fields are filled by BaseUserInfo.initFromJson.
            JSONObject userInfo = jsonObject.getJSONObject("user_info");
            baseUserInfo.initFromJson(userInfo);
        } catch (JSONException e) {
            Logger.e(TAG, "initFromJson: ", e);
        }
    }

    public BaseUserInfo getBaseUserInfo() {
        return baseUserInfo;
    }

    @Override
    public String toString() {
        return "QueryUserInfoResponse{" +
                "baseUserInfo=" + baseUserInfo.toString() +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
