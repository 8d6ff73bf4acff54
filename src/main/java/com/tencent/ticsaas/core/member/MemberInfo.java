/*
 * Parses one current member from JSON into an id, a display name and a MemberState. The state
 * starts with every flag false and is replaced as a whole on each initFromJson. getState returns
 * the same object each time, so changes made through its setters are visible to anyone holding
 * this MemberInfo.
 */
package com.tencent.ticsaas.core.member;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.Business;
import com.tencent.ticsaas.core.base.BaseInfo;

import org.json.JSONObject;

/**
 * A member in the class now: id, nickname and state (1 = on for camera, mic, silence, hand_up).
 */
public class MemberInfo implements BaseInfo {
    private static final String TAG = "MemberInfo";

    private String userId;
    private String name;
    /**
     * Never null: it starts with every flag off, and initFromJson only ever replaces it with a new
     * state.
     */
    private MemberState state = new MemberState(false, false, false, false);

    @Override
    public void initFromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            Logger.e(TAG, "initFromJson: jsonObject == null");
            return;
        }
        userId = jsonObject.optString("user_id");
        // Without a nickname key the user id is used as the name, so {"user_id":"u1"} gives the
        // name "u1".
        name = jsonObject.optString("nickname", userId);
        // Arguments follow the constructor's order of mic, camera, silence and hand_up. A key
        // equal to its on value gives true, and any other or absent value gives false.
        state = new MemberState(jsonObject.optInt("mic") == Business.DEVICE_STATUS_ON,
                jsonObject.optInt("camera") == Business.DEVICE_STATUS_ON,
                jsonObject.optInt("silence") == Business.IS_SILENCE_ON, jsonObject.optInt("hand_up") == 1);
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public MemberState getState() {
        return state;
    }

    @Override
    public String toString() {
        return "MemberInfo{" +
                "userId='" + userId + '\'' +
                ", name='" + name + '\'' +
                ", state=" + state +
                '}';
    }
}
