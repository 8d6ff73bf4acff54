package com.tencent.ticsaas.core.report.protocol;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.Business;
import com.tencent.ticsaas.core.base.BaseRequest;

import org.json.JSONException;

/**
 * A custom report about the class.
 */
public class CustomReportRequest extends BaseRequest {
    private final int classId;

    public CustomReportRequest(String userId, String token, int classId) {
        super(userId, token);
        this.classId = classId;
        urlSplice(Business.CMD_REPORT, Business.REPORT_CUSTOM);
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
