package com.tencent.ticsaas.core.member.protocol;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.Business;
import com.tencent.ticsaas.core.base.BaseRequest;

import org.json.JSONException;

/**
 * Takes the member out of a class.
 */
public class QuitRequest extends BaseRequest {
    private final int roomId;

    public QuitRequest(String userId, String token, int roomId) {
        super(userId, token);
        this.roomId = roomId;
        urlSplice(Business.CMD_MEMBER, Business.MEMBER_QUIT);
    }

    @Override
    public String buildJsonString() {
        try {
            jsonObject.put("class_id", roomId);
        } catch (JSONException e) {
            Logger.e(TAG, "buildJsonString: ", e);
        }
        return jsonObject.toString();
    }
}
