/*
 * Parses one page of a user list: a finish flag, a next index and the users. Each user is built as
 * a UserInfo and stored under the BaseUserInfo type. The list is created in the constructor and
 * only appended to, so a failure part-way keeps the users parsed before it.
 */
package com.tencent.ticsaas.core.user.protocol;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.base.BaseResponse;
import com.tencent.ticsaas.core.user.BaseUserInfo;
import com.tencent.ticsaas.core.user.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryUserListResponse extends BaseResponse {
    /**
     * Read from the finish key; stays false when parsing stops early.
     */
    private boolean isFinish;
    /**
     * Read from next_index; stays 0 when parsing stops before it.
     */
    private int nextIndex;
    private List<BaseUserInfo> userInfos;

    public QueryUserListResponse() {
        // Created once and never cleared, so parsing twice on the same instance adds the users a
        // second time.
        userInfos = new ArrayList<>();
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
            // finish and next_index are read before users, so they can already be set when the
            // users array turns out to be missing.
            isFinish = jsonObject.getBoolean("finish");
            nextIndex = jsonObject.getInt("next_index");
            JSONArray userInfoArray = jsonObject.getJSONArray("users");
            if (userInfoArray == null) {
                Logger.e(TAG, "initFromJsonString: parse users json key error.");
                return;
            }
            int length = userInfoArray.length();
            // Each element must be an object. A non-object at index i throws JSONException and
            // ends the loop, keeping only users 0 to i-1.
            for (int i = 0; i < length; i++) {
                JSONObject userObject = userInfoArray.getJSONObject(i);
                BaseUserInfo userInfo = new UserInfo();
                userInfo.initFromJson(userObject);
                userInfos.add(userInfo);
            }
        } catch (JSONException e) {
            Logger.e(TAG, "initFromJson: ", e);
        }
    }

    public boolean isFinish() {
        return isFinish;
    }

    public int getNextIndex() {
        return nextIndex;
    }

    public List<BaseUserInfo> getUserInfos() {
        return userInfos;
    }

    @Override
    public String toString() {
        return "QueryUserListResponse{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", isFinish=" + isFinish +
                ", nextIndex=" + nextIndex +
                ", userInfos=" + listToString(userInfos) +
                '}';
    }
}
