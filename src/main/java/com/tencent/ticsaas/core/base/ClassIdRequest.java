package com.tencent.ticsaas.core.base;

import com.tencent.ticsaas.common.log.Logger;

import org.json.JSONException;

/**
 * A request whose body is only the class id, sent to the given path.
 */
public class ClassIdRequest extends BaseRequest {
    protected final int classId;

    public ClassIdRequest(String userId, String token, int classId, String... path) {
        super(userId, token);
        this.classId = classId;
        // The path parts are joined into the URL, e.g. CMD_CLASS then CLASS_START.
        urlSplice(path);
    }

    @Override
    public String buildJsonString() {
        try {
            // class_id is sent as a number. On JSONException the body is still returned, just
            // without it.
            jsonObject.put("class_id", classId);
        } catch (JSONException e) {
            Logger.e(TAG, "buildJsonString: ", e);
        }
        return jsonObject.toString();
    }
}
