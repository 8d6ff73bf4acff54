/*
 * Adds the target member's id to an outgoing action under target_id. Subclasses such as
 * DeviceAction call this fillData first and then add their own keys.
 */
package com.tencent.ticsaas.core.action;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A command aimed at one member, e.g. mutemsg or kickoff.
 */
public class MemberAction extends Action {
    protected String targetId;

    public MemberAction(String userId, String action) {
        super(userId, action);
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    @Override
    protected void fillData(JSONObject data) throws JSONException {
        data.put("target_id", targetId);
    }
}
