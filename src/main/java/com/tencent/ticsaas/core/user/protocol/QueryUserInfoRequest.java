/*
 * Builds a user-info request that is sent with the caller's id and token. The user to look up goes
 * in the body as "query_user_id".
 */
package com.tencent.ticsaas.core.user.protocol;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.Business;
import com.tencent.ticsaas.core.base.BaseRequest;

import org.json.JSONException;

/**
 * Asks, as the logged-in user, for the profile of another user.
 */
public class QueryUserInfoRequest extends BaseRequest {
    private final String queryUserId;

    public QueryUserInfoRequest(String userId, String token, String queryUserId) {
        super(userId, token);
        this.queryUserId = queryUserId;
        urlSplice(Business.CMD_USER, Business.USER_INFO);
    }

    @Override
    public String buildJsonString() {
        try {
            jsonObject.put("query_user_id", queryUserId);
        } catch (JSONException e) {
            Logger.e(TAG, "buildJsonString: ", e);
        }
        return jsonObject.toString();
    }
}
