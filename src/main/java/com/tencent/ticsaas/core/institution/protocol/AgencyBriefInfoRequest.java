/*
 * Request body for an agency's brief info. The constructor takes the user id from the classroom
 * config, stores the app id and splices the business base-info path onto the URL. buildJsonString
 * then sends only the app id.
 */
package com.tencent.ticsaas.core.institution.protocol;

import com.tencent.ticsaas.classroom.ClassroomManager;
import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.Business;
import com.tencent.ticsaas.core.base.BaseRequest;

import org.json.JSONException;

/**
 * Asks for the name and icon of the agency behind an app id.
 */
public class AgencyBriefInfoRequest extends BaseRequest {
    public AgencyBriefInfoRequest(int sdkAppId) {
        // The user id is read from the current classroom config, so that config must be set before
        // this request is made.
        super(ClassroomManager.getInstance().getConfig().getUserId());
        this.sdkAppId = sdkAppId;
        urlSplice(Business.CMD_BUSINESS, Business.BUSINESS_BASE, Business.BUSINESS_BASE_INFO);
    }

    @Override
    public String toString() {
        return "AgencyBriefInfoRequest{" +
                "sdkAppId=" + sdkAppId +
                '}';
    }

    @Override
    public String buildJsonString() {
        try {
            // The body holds only "sdkappid", because this class does not call the parent's
            // buildJsonString to add the parent's fields.
            jsonObject.put("sdkappid", sdkAppId);
        } catch (JSONException e) {
            Logger.e(TAG, "buildJsonString: ", e);
        }
        return jsonObject.toString();
    }
}
