/*
 * Reports one class event. The event id is fixed at construction and the optional content can be
 * set later; buildJsonString adds both to the parent's body.
 */
package com.tencent.ticsaas.core.report.protocol;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.Business;
import com.tencent.ticsaas.core.base.ClassIdRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports one class event (e.g. hand_up, check_in) with optional content.
 */
public class ReportEvent extends ClassIdRequest {
    private final String eventId;
    /**
     * Null until setContent is called. A null content leaves out the "content" key, since put with
     * null removes it.
     */
    private JSONObject content;

    public ReportEvent(String eventId, String userId, String token, int classId) {
        super(userId, token, classId, Business.CMD_REPORT, Business.REPORT_EVENT);
        this.eventId = eventId;
    }

    public void setContent(JSONObject content) {
        this.content = content;
    }

    @Override
    public String buildJsonString() {
        super.buildJsonString();
        try {
            jsonObject.put("event", eventId);
            jsonObject.put("content", content);
        } catch (JSONException e) {
            Logger.e(TAG, "buildJsonString: ", e);
        }
        return jsonObject.toString();
    }
}
