/*
 * Parses the create-class reply into a class id. The base class fills jsonObject, code and msg
 * first; this subclass reads "class_id" only when the reply parsed and code is 0, and otherwise
 * classId stays null.
 */
package com.tencent.ticsaas.core.classroom.protocol;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.base.BaseResponse;

import org.json.JSONException;

public class CreateClassResponse extends BaseResponse {

    /**
     * 教室 Id
     */
    private String classId;

    @Override
    public void initFromJsonString(String jsonString) {
        super.initFromJsonString(jsonString);
        if (jsonObject == null) {
            Logger.e(TAG, "initFromJson: jsonObject == null");
            return;
        }

        // A non-zero code skips reading class_id, and msg is logged so the failure cause is kept.
        if (code != 0) {
            Logger.e(TAG, "CreateClassResponse: error happen:" + msg);
            return;
        }

        try {
            classId = jsonObject.getString("class_id");
        } catch (JSONException e) {
            Logger.e(TAG, "initFromJson: ", e);
        }
    }

    public String getClassId() {
        return classId;
    }

    @Override
    public String toString() {
        return "CreateClassResponse{" +
                "classId='" + classId + '\'' +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
