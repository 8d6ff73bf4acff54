/*
 * Reads the target member and the rights list of a received per-member on/off message. isTarget
 * compares a user id with target_id, and a null id never matches. Each parse replaces the rights
 * with a fresh list.
 */
package com.tencent.ticsaas.core.action;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A received "on"/"off" for rights of one member.
 */
public class MediaStateAction extends Action {
    private String targetId;
    private List<String> rights = new ArrayList<>();

    @Override
    protected void parseData(JSONObject data) throws JSONException {
        targetId = data.optString("target_id");
        rights = Rights.read(data);
    }

    public boolean isTarget(String userId) {
        return userId != null && userId.equals(targetId);
    }

    public List<String> getRights() {
        return rights;
    }
}
