package com.tencent.ticsaas.core.report.protocol;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.Business;
import com.tencent.ticsaas.core.base.BaseRequest;

import org.json.JSONException;

/**
 * Tells the server the member is still in the class.
 */
public class HeartbeatRequest extends BaseRequest {
    protected final int classId;

    public HeartbeatRequest(String userId, String token, int classId) {
        super(userId, token);
        this.classId = classId;
        urlSplice(Business.CMD_REPORT, Business.REPORT_HEARTBEAT);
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
