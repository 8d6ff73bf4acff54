/*
 * Base class for classroom control messages. parse reads action and user_id from the received
 * "data" object, then lets the subclass read its own fields through parseData. toBytes writes
 * those two keys, lets fillData add the subclass's fields, wraps the result under "data" and
 * returns it as UTF-8 JSON. Subclasses override only the hooks they need, and both hooks do
 * nothing by default.
 */
package com.tencent.ticsaas.core.action;

import com.tencent.ticsaas.common.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * A classroom control message. On the wire it is {"data": {"action": ..., "user_id": ..., ...}};
 * subclasses read and write their own fields of the data object.
 */
public abstract class Action {
    /**
     * An instance field, so each subclass logs under its own simple class name.
     */
    protected final String TAG = getClass().getSimpleName();

    protected String action;
    protected String userId;

    protected Action() {
    }

    protected Action(String userId, String action) {
        this.userId = userId;
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    /**
     * Reads the whole message, as received.
     */
    public void parse(JSONObject message) {
        JSONObject data = message.optJSONObject("data");
        // Without a data object nothing is read, and all fields keep their previous values.
        if (data == null) {
            Logger.e(TAG, "parse: no data in " + message);
            return;
        }
        // optString gives an empty string for a missing key, so these fields are not set to null
        // here.
        action = data.optString("action");
        userId = data.optString("user_id");
        try {
            // A JSONException thrown partway through keeps whatever fields parseData had already
            // set.
            parseData(data);
        } catch (JSONException e) {
            Logger.e(TAG, "parse: ", e);
        }
    }

    protected void parseData(JSONObject data) throws JSONException {
    }

    protected void fillData(JSONObject data) throws JSONException {
    }

    public byte[] toBytes() {
        try {
            JSONObject data = new JSONObject();
            data.put("action", action);
            data.put("user_id", userId);
            fillData(data);
            JSONObject message = new JSONObject();
            message.put("data", data);
            return message.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            Logger.e(TAG, "toBytes: ", e);
            // Callers get null, not an empty array, when building the JSON fails.
            return null;
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "action='" + action + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
