/*
 * Parses one page of the member history list into three things: the index to resume from, whether
 * the list is finished, and one HistoryMemberInfo per entry of "members". Each HistoryMemberInfo
 * fills itself through its own initFromJson. Nothing beyond the base fields is read when the JSON
 * object is null or the code is non-zero.
 */
package com.tencent.ticsaas.core.member.protocol;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.base.BaseResponse;
import com.tencent.ticsaas.core.member.HistoryMemberInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryHistoryListResponse extends BaseResponse {

    private int nextIndex;
    private boolean isFinish;
    /**
     * Starts empty so the getter never returns null; each parse on the same object appends to it
     * and never clears it.
     */
    private List<HistoryMemberInfo> historyMemberInfos = new ArrayList<>();

    @Override
    public void initFromJsonString(String jsonStr) {
        super.initFromJsonString(jsonStr);
        if (jsonObject == null) {
            return;
        }
        if (0 != code) {
            Logger.e(TAG, "initFromJsonString: got error:" + code);
            return;
        }
        try {
            // next_index and finish are read before the array, so a reply without "members" still
            // reports both and leaves the list empty.
            nextIndex = jsonObject.getInt("next_index");
            isFinish = jsonObject.getBoolean("finish");

            JSONArray jsonArray = jsonObject.getJSONArray("members");
            if (jsonArray == null) {
                Logger.e(TAG, "initFromJson: not found members JSONArray");
                return;
            }

            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                // An entry that is not an object throws and ends the loop; entries already added
                // are kept.
                JSONObject member = jsonArray.getJSONObject(i);
                HistoryMemberInfo historyMemberInfo = new HistoryMemberInfo();
                historyMemberInfo.initFromJson(member);
                historyMemberInfos.add(historyMemberInfo);
            }
        } catch (JSONException e) {
            Logger.e(TAG, "initFromJson: ", e);
        }
    }

    public int getNextIndex() {
        return nextIndex;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public List<HistoryMemberInfo> getHistoryMemberInfos() {
        return historyMemberInfos;
    }

    @Override
    public String toString() {
        return "QueryHistoryListResponse{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", nextIndex=" + nextIndex +
                ", isFinish=" + isFinish +
                ", historyMemberInfos=" + listToString(historyMemberInfos) +
                '}';
    }
}
