/*
 * Parses a check-in query reply into the check-in id, name, time limit and start time, after the
 * base parse has set the JSON object and code. A missing object or a nonzero code leaves all four
 * fields at their defaults.
 */
package com.tencent.ticsaas.core.question.protocol;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.base.BaseResponse;

import org.json.JSONException;

/**
 * 查询签到信息
 */

public class CheckInInfoResponse extends BaseResponse {

    private String checkInId; //签到id
    private String checkName;
    private long timeLimit;
    private long startTime;

    @Override
    public void initFromJsonString(String jsonObjString) {
        super.initFromJsonString(jsonObjString);

        if (jsonObject == null) {
            return;
        }

        if (code != 0) {
            Logger.e(TAG, "initFromJsonString: got error:" + code);
            return;
        }

        // The four reads run in order and any JSONException is only logged, so a reply lacking
        // start_time still yields id, name and limit, with startTime left at 0.
        try {
            checkInId = jsonObject.getString("check_id");
            checkName = jsonObject.getString("check_name");
            timeLimit = jsonObject.getLong("time_limit");
            startTime = jsonObject.getLong("start_time");
        } catch (JSONException e) {
            Logger.e(TAG, "initFromJson: ", e);
        }
    }

    public String getCheckInId() {
        return checkInId;
    }

    public String getCheckName() {
        return checkName;
    }

    public long getTimeLimit() {
        return timeLimit;
    }

    public long getStartTime() {
        return startTime;
    }

    @Override
    public String toString() {
        return "CheckInInfoResponse{" +
                "checkInId='" + checkInId + '\'' +
                ", checkName='" + checkName + "\'" +
                ", timeLimit=" + timeLimit +
                ", startTime=" + startTime +
                '}';
    }
}
