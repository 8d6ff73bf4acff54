/*
 * Parses a user's login data from JSON: user id, password, token and user signature. toDartJson
 * returns these four values under the same keys the JSON uses.
 */
package com.tencent.ticsaas.classroom;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.base.BaseInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TICUserInfo implements BaseInfo, Serializable {

    final String TAG = getClass().getSimpleName();

    private String userId;
    private String password;
    private String token;
    private String userSig;

    public TICUserInfo() {
    }

    @Override
    public void initFromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            Logger.e(TAG, "initFromJson: invalid jsonObject: " + jsonObject);
            return;
        }
        try {
            userId = jsonObject.getString("user_id");
            password = jsonObject.getString("password");
            token = jsonObject.getString("token");
            userSig = jsonObject.getString("user_sig");
        } catch (JSONException e) {
            Logger.e(TAG, "initFromJonString: ", e);
        }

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

    public String getUserSig() {
        return userSig;
    }

    /**
     * Null fields are still put in the map, so all four keys are always present.
     */
    public Map<String, Object> toDartJson() {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("password", password);
        map.put("token", token);
        map.put("user_sig", userSig);
        return map;
    }

    @Override
    public String toString() {
        return "TICUserInfo{" +
                "userId='" + userId + '\'' +
                ", password='" + password + '\'' +
                ", token='" + token + '\'' +
                ", userSig='" + userSig + '\'' +
                '}';
    }
}
