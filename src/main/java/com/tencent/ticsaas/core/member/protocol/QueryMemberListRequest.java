/*
 * Request for the member runtime list of a class, one page at a time, starting from an index the
 * caller sets before the body is built.
 */
package com.tencent.ticsaas.core.member.protocol;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.Business;
import com.tencent.ticsaas.core.base.ClassIdRequest;

import org.json.JSONException;

/**
 * Asks for one page of the members in the class now.
 */
public class QueryMemberListRequest extends ClassIdRequest {
    /**
     * It is 0 unless set, so an unset request asks for the list from index 0.
     */
    private int nextIndex;

    public QueryMemberListRequest(String userId, String token, int classId) {
        // This request uses three path parts (member, runtime, list), where the join and quit
        // requests use two.
        super(userId, token, classId, Business.CMD_MEMBER, Business.MEMBER_RUNTIME, Business.MEMBER_RUNTIME_LIST);
    }

    public void setNextIndex(int nextIndex) {
        this.nextIndex = nextIndex;
    }

    @Override
    public String buildJsonString() {
        super.buildJsonString();
        try {
            jsonObject.put("index", nextIndex);
        } catch (JSONException e) {
            Logger.e(TAG, "buildJsonString: ", e);
        }
        return jsonObject.toString();
    }
}
