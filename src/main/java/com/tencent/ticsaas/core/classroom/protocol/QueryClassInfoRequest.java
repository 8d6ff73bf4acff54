/*
 * Builds the class-details request on the class info path, with a body that carries only class_id.
 * Call setClassId before buildJsonString, because an unset id is sent as 0. A JSON error is
 * logged, and the body built so far is still returned.
 */
package com.tencent.ticsaas.core.classroom.protocol;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.Business;
import com.tencent.ticsaas.core.base.BaseRequest;

import org.json.JSONException;

/**
 * Asks for the details of one class by its id.
 */
public class QueryClassInfoRequest extends BaseRequest {
    private int classId;

    public QueryClassInfoRequest(String userId, String token) {
        super(userId, token);
        urlSplice(Business.CMD_CLASS, Business.CLASS_INFO);
    }

    public void setClassId(int classId) {
        this.classId = classId;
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
