/*
 * Builds the request that prepares a class, on the class command's init path. The body adds
 * class_id, as the given string, and class_type to the base request's JSON. The user id is taken
 * from the ClassroomManager config when the request is constructed, so that config must be set
 * first.
 */
package com.tencent.ticsaas.core.classroom.protocol;

import com.tencent.ticsaas.classroom.ClassroomManager;
import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.Business;
import com.tencent.ticsaas.core.base.BaseRequest;

import org.json.JSONException;

/**
 * Prepares a class of a type for the current user; the body is signed.
 */
public class InitClassRequest extends BaseRequest {
    private final String classId;
    private final int classType;

    public InitClassRequest(String classId, int classType, String token) {
        super(ClassroomManager.getInstance().getConfig().getUserId(), token);
        this.classId = classId;
        this.classType = classType;
        urlSplice(Business.CMD_CLASS, Business.CLASS_INIT);
    }

    @Override
    public String buildJsonString() {
        try {
            jsonObject.put("class_id", classId);
            jsonObject.put("class_type", classType);
        } catch (JSONException e) {
            Logger.e(TAG, "buildJsonString: ", e);
        }
        return jsonObject.toString();
    }
}
