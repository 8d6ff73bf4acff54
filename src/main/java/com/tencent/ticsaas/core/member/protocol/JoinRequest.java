/*
 * Request to join a class. The constructor fixes the member-join path together with the user,
 * token and room id. The fluent setters fill the password, client type and the speaker and mic
 * statuses, and buildJsonString adds these to the parent's fields. The setters must run before
 * buildJsonString, because the body is built from the fields as they are at that moment.
 */
package com.tencent.ticsaas.core.member.protocol;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.Business;
import com.tencent.ticsaas.core.base.ClassIdRequest;

import org.json.JSONException;

/**
 * Joins the member to a class with its password, client type and device states.
 */
public class JoinRequest extends ClassIdRequest {
    /**
     * If it is never set it stays null, and put then removes the "password" key instead of sending
     * it.
     */
    private String password;
    private int clientType;
    /**
     * The client type and statuses are sent as 0 unless they are set.
     */
    private int speakerStatus;
    private int micStatus;

    public JoinRequest(String userId, String token, int roomId) {
        super(userId, token, roomId, Business.CMD_MEMBER, Business.MEMBER_JOIN);
    }

    public JoinRequest setPassword(String password) {
        this.password = password;
        return this;
    }

    public JoinRequest setClientType(int clientType) {
        this.clientType = clientType;
        return this;
    }

    public JoinRequest setSpeakerStatus(int speakerStatus) {
        this.speakerStatus = speakerStatus;
        return this;
    }

    public JoinRequest setMicStatus(int micStatus) {
        this.micStatus = micStatus;
        return this;
    }

    @Override
    public String buildJsonString() {
        super.buildJsonString();
        try {
            jsonObject.put("password", password);
            jsonObject.put("client_type", clientType);
            jsonObject.put("speaker", speakerStatus);
            jsonObject.put("mic", micStatus);
        } catch (JSONException e) {
            Logger.e(TAG, "buildJsonString: ", e);
        }
        return jsonObject.toString();
    }
}
