/*
 * Keeps the check_in_id of a received check-in message; a missing id reads as an empty string.
 */
package com.tencent.ticsaas.core.action;

import org.json.JSONObject;

/**
 * A received "show_check_in".
 */
public class CheckInEvent extends Action {
    private String checkInId;

    @Override
    protected void parseData(JSONObject data) {
        checkInId = data.optString("check_in_id");
    }

    public String getCheckInId() {
        return checkInId;
    }
}
