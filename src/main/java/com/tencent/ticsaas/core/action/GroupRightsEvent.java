/*
 * Keeps the rights list of a received all-member message. Each parse replaces it with a fresh list
 * from Rights.read, which is empty when the message lists none.
 */
package com.tencent.ticsaas.core.action;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A received "on_all"/"off_all" for rights of every member.
 */
public class GroupRightsEvent extends Action {
    private List<String> rights = new ArrayList<>();

    @Override
    protected void parseData(JSONObject data) throws JSONException {
        rights = Rights.read(data);
    }

    public List<String> getRights() {
        return rights;
    }
}
