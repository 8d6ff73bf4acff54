package com.tencent.ticsaas.core.classroom.protocol;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.Business;
import com.tencent.ticsaas.core.base.BaseRequest;

import org.json.JSONException;

/**
 * Starts a class.
 */
public class StartClassRequest extends BaseRequest {
    private final int classId;

    public StartClassRequest(String userId, String token, int classId) {
        super(userId, token);
        this.classId = classId;
        urlSplice(Business.CMD_CLASS, Business.CLASS_START);
    }

    @Override
    public String buildJsonString() {
        try {
            jsonObject.put("class_id", classId);
        } catch (JSONException e) {
            Logger.e(TAG, "buildJsonString: ", e);
        }
        return jsonObject.toString();
    }
}
