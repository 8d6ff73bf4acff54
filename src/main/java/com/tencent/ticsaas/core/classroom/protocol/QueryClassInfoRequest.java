package com.tencent.ticsaas.core.classroom.protocol;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.Business;
import com.tencent.ticsaas.core.base.BaseRequest;

import org.json.JSONException;

/**
 * Asks for the details of one class; the index is the class id.
 */
public class QueryClassInfoRequest extends BaseRequest {
    private int index;

    public QueryClassInfoRequest(String userId, String token) {
        super(userId, token);
        urlSplice(Business.CMD_CLASS, Business.CLASS_INFO);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public String buildJsonString() {
        try {
            jsonObject.put("class_id", index);
        } catch (JSONException e) {
            Logger.e(TAG, "buildJsonString: ", e);
        }
        return jsonObject.toString();
    }
}
