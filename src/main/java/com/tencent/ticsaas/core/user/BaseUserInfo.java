/*
 * Reads a user's id and nickname from a JSON reply through initFromJson and exposes the nickname.
 * A null object only logs an error and leaves both fields as they were.
 */
package com.tencent.ticsaas.core.user;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.base.BaseInfo;

import org.json.JSONObject;

/**
 * A user's id and nickname; the nickname falls back to the id when the reply has none.
 */
public class BaseUserInfo implements BaseInfo {
    protected final String TAG = getClass().getSimpleName();

    private String userId;
    private String nickname;

    @Override
    public void initFromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            Logger.e(TAG, "initFromJson: jsonObject == null");
            return;
        }
        // optString gives an empty string for a missing key, so a non-null object always sets both
        // fields. For example, {"user_id":"u1"} gives the nickname "u1".
        userId = jsonObject.optString("user_id");
        nickname = jsonObject.optString("nickname");
        if (nickname.isEmpty()) {
            nickname = userId;
        }
    }

    public String getNickname() {
        return nickname;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "userId='" + userId + '\'' +
                ", nickname='" + nickname + '\'' +
                '}';
    }
}
