/*
 * Builds a visitor request for an agency and a type, and adds both to the JSON body.
 */
package com.tencent.ticsaas.core.user.protocol;

import com.tencent.ticsaas.classroom.ClassroomManager;
import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.Business;
import com.tencent.ticsaas.core.base.BaseRequest;

import org.json.JSONException;

/**
 * Asks for visitor credentials of an agency; the body is signed.
 */
public class GetVisitorRequest extends BaseRequest {
    private final String agency;
    private final int type;

    /**
     * The classroom config must be set before construction, because the sender's user id is read
     * from it here. The three member constants are passed to urlSplice in this order.
     */
    public GetVisitorRequest(String agency, int type) {
        super(ClassroomManager.getInstance().getConfig().getUserId());
        this.agency = agency;
        this.type = type;
        urlSplice(Business.CMD_MEMBER, Business.MEMBER_VISITOR, Business.MEMBER_VISITOR_GET);
    }

    @Override
    public String buildJsonString() {
        try {
            jsonObject.put("enterprise_id", agency);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            Logger.e(TAG, "buildJsonString: ", e);
        }
        return jsonObject.toString();
    }
}
