package com.tencent.ticsaas.core.question.protocol;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.Business;
import com.tencent.ticsaas.core.base.BaseRequest;

import org.json.JSONException;

/**
 * Asks for a check-in of the class.
 */
public class CheckInRequest extends BaseRequest {
    private final int classId;
    private final String checkInId;

    public CheckInRequest(String userId, String token, int classId, String checkInId) {
        super(userId, token);
        this.classId = classId;
        this.checkInId = checkInId;
        urlSplice(Business.CMD_CHECKIN, Business.CMD_CHECKIN_INFO);
    }

    @Override
    public String buildJsonString() {
        try {
            jsonObject.put("class_id", classId);
            jsonObject.put("check_in_id", checkInId);
        } catch (JSONException e) {
            Logger.e(TAG, "buildJsonString: ", e);
        }
        return jsonObject.toString();
    }
}
