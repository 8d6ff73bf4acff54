package com.tencent.ticsaas.core.report.protocol;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.Business;
import com.tencent.ticsaas.core.base.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports one class event (e.g. hand_up, check_in) with optional content.
 */
public class ReportEvent extends BaseRequest {
    private final String eventId;
    private final int classId;
    private JSONObject content;

    public ReportEvent(String eventId, String userId, String token, int classId) {
        super(userId, token);
        this.eventId = eventId;
        this.classId = classId;
        urlSplice(Business.CMD_REPORT, Business.REPORT_EVENT);
    }

    public void setContent(JSONObject content) {
        this.content = content;
    }

    @Override
    public String buildJsonString() {
        try {
            jsonObject.put("class_id", classId);
            jsonObject.put("event", eventId);
            jsonObject.put("content", content);
        } catch (JSONException e) {
            Logger.e(TAG, "buildJsonString: ", e);
        }
        return jsonObject.toString();
    }
}
