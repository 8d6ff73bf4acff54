/*
 * Request to check for a client update. The constructor stores the agency id and the current
 * version and sets the client-check path. The body carries those two values plus the Android
 * platform constant.
 */
package com.tencent.ticsaas.core.update.protocol;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.Business;
import com.tencent.ticsaas.core.base.BaseRequest;

import org.json.JSONException;

/**
 * Asks for the newest client version.
 */
public class CheckUpdateRequest extends BaseRequest {
    private final int agencyId;
    private final String version;

    public CheckUpdateRequest(String userId, String token, int agencyId, String version) {
        super(userId, token);
        this.agencyId = agencyId;
        this.version = version;
        urlSplice(Business.CMD_CLIENT, Business.CLIENT_CHECK);
    }

    @Override
    public String buildJsonString() {
        // The body starts from the shared jsonObject without calling the parent's buildJsonString,
        // and the agency id is sent under "company_id".
        try {
            jsonObject.put("company_id", agencyId);
            jsonObject.put("version", version);
            jsonObject.put("platform", Business.PLATFORM_ANDROID);
        } catch (JSONException e) {
            Logger.e(TAG, "buildJsonString: ", e);
        }
        return jsonObject.toString();
    }
}
