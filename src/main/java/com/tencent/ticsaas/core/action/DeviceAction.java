package com.tencent.ticsaas.core.action;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns one device ("mic" or "camera") of one member on or off; sent as action "on"/"off" with the
 * device in its rights list.
 */
public class DeviceAction extends MemberAction {
    private String device;

    public DeviceAction(String userId, String onOff) {
        // onOff becomes the action, "on" or "off".
        super(userId, onOff);
    }

    public void setDevice(String device) {
        this.device = device;
    }

    @Override
    protected void fillData(JSONObject data) throws JSONException {
        // The parent writes target_id first. Rights is a one-element array, e.g. ["mic"].
        super.fillData(data);
        data.put("rights", new JSONArray().put(device));
    }
}
