/*
 * Carries the sender's role alongside the base action and user id. parseData reads the role and
 * fillData writes it under the same "role" key, so a sent action parses back with the same role.
 * The cmd argument becomes the action.
 */
package com.tencent.ticsaas.core.action;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class-wide command from one member (join, exit, class_begin, ...), carrying the sender's role.
 */
public class CtrlAction extends Action {
    private String role;

    public CtrlAction() {
    }

    public CtrlAction(String userId, String role, String cmd) {
        super(userId, cmd);
        this.role = role;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    protected void parseData(JSONObject data) throws JSONException {
        role = data.optString("role");
    }

    @Override
    protected void fillData(JSONObject data) throws JSONException {
        data.put("role", role);
    }
}
