/*
 * Reads the target_id of a received command. isTarget reports whether the given user id equals it,
 * and a null user id never matches.
 */
package com.tencent.ticsaas.core.action;

import org.json.JSONObject;

/**
 * A received command aimed at one member.
 */
public class CtrlWithIdEvent extends Action {
    private String targetId;

    @Override
    protected void parseData(JSONObject data) {
        targetId = data.optString("target_id");
    }

    public boolean isTarget(String userId) {
        return userId != null && userId.equals(targetId);
    }
}
