/*
 * Check-in info request: the check-in id given at construction is added as "check_in_id" to the
 * parent's class body.
 */
package com.tencent.ticsaas.core.question.protocol;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.Business;
import com.tencent.ticsaas.core.base.ClassIdRequest;

import org.json.JSONException;

/**
 * Asks for a check-in of the class.
 */
public class CheckInRequest extends ClassIdRequest {
    private final String checkInId;

    public CheckInRequest(String userId, String token, int classId, String checkInId) {
        super(userId, token, classId, Business.CMD_CHECKIN, Business.CMD_CHECKIN_INFO);
        this.checkInId = checkInId;
    }

    @Override
    public String buildJsonString() {
        super.buildJsonString();
        try {
            // A null check-in id removes the key instead of sending it.
            jsonObject.put("check_in_id", checkInId);
        } catch (JSONException e) {
            Logger.e(TAG, "buildJsonString: ", e);
        }
        return jsonObject.toString();
    }
}
