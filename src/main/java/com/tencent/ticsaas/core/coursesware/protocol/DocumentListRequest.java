package com.tencent.ticsaas.core.coursesware.protocol;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.Business;
import com.tencent.ticsaas.core.base.BaseRequest;

import org.json.JSONException;

/**
 * Asks for the courseware list of an owner; an empty course id asks for the public documents.
 */
public class DocumentListRequest extends BaseRequest {
    /**
     * Starts as "" so course_id is sent even when never set. Setting null leaves the key out,
     * because put with null removes it.
     */
    private String courseId = "";

    public DocumentListRequest(String userId, String token) {
        super(userId, token);
        urlSplice(Business.CMD_DOCUMENT, Business.DOCUMENT_LIST);
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    @Override
    public String buildJsonString() {
        try {
            // The body carries only course_id.
            jsonObject.put("course_id", courseId);
        } catch (JSONException e) {
            Logger.e(TAG, "buildJsonString: ", e);
        }
        return jsonObject.toString();
    }
}
