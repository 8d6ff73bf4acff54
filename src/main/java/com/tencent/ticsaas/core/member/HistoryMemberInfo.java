/*
 * Holds one past member parsed from a JSON object: initFromJson reads the id, the nickname and the
 * join and quit times.
 */
package com.tencent.ticsaas.core.member;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.base.BaseInfo;

import org.json.JSONObject;

/**
 * A member who was in the class: id, nickname and the times (seconds) of joining and leaving.
 */
public class HistoryMemberInfo implements BaseInfo {
    private static final String TAG = "HistoryMemberInfo";

    private String userId;
    private String nickname;
    private long joinTime;
    private long quitTime;

    @Override
    public void initFromJson(JSONObject jsonObject) {
        // A null object is only logged and leaves every field as it was.
        if (jsonObject == null) {
            Logger.e(TAG, "initFromJson: jsonObject == null");
            return;
        }
        // optString gives "" for a missing key and optLong gives 0, so missing keys never throw.
        userId = jsonObject.optString("user_id");
        nickname = jsonObject.optString("nickname");
        joinTime = jsonObject.optLong("join_time");
        quitTime = jsonObject.optLong("quit_time");
    }

    @Override
    public String toString() {
        return "HistoryMemberInfo{" +
                "userId='" + userId + '\'' +
                ", nickname='" + nickname + '\'' +
                ", joinTime=" + joinTime +
                ", quitTime=" + quitTime +
                '}';
    }
}
