/*
 * parseResponse rebuilds the error list from one heartbeat reply and keeps its report_data, which
 * getReportData returns later. A nonzero error_code adds the first error, then each item of
 * "errors" adds one more. For example, {"error_code":5,"errors":[{"error_code":7}]} gives codes 5
 * and 7.
 */
package com.tencent.ticsaas.core.hearbeat;

import com.tencent.ticsaas.common.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What the last heartbeat reply said: its errors (the reply's own error_code and any listed in
 * "errors") and the report data to send with the next beat.
 */
public class HeartbeatInfo {
    private static final String TAG = "HeartbeatInfo";

    /**
     * Starts as an empty object, so getReportData never returns null.
     */
    private JSONObject reportData = new JSONObject();
    private final List<HeartbeatError> errors = new ArrayList<>();

    public JSONObject getReportData() {
        return reportData;
    }

    public void parseResponse(String response) {
        // Clearing first means the list only ever holds the errors of the latest reply.
        errors.clear();
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optInt("error_code");
            if (code != 0) {
                errors.add(new HeartbeatError(code, jsonObject.optString("error_msg")));
            }
            JSONArray list = jsonObject.optJSONArray("errors");
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject item = list.getJSONObject(i);
                    // Listed items are added even when their code is 0.
                    errors.add(new HeartbeatError(item.optInt("error_code"), item.optString("error_msg")));
                }
            }
            JSONObject data = jsonObject.optJSONObject("report_data");
            if (data != null) {
                // A reply without report_data keeps the previous data.
                reportData = data;
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged; errors added before the failure stay in the list.
            Logger.e(TAG, "parseResponse: ", e);
        }
    }

    public List<HeartbeatError> getErrors() {
        return errors;
    }

    @Override
    public String toString() {
        return "HeartbeatInfo{" +
                "reportData=" + reportData +
                ", errors=" + errors +
                '}';
    }
}
