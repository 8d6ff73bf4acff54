/*
 * Parses one page of the classroom member list into a finished flag, a total count and one
 * MemberInfo per entry of "list". Each entry fills itself through initFromJson. Only the base
 * fields are set when the JSON object is null or the code is non-zero.
 */
package com.tencent.ticsaas.core.member.protocol;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.base.BaseResponse;
import com.tencent.ticsaas.core.member.MemberInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryMemberListResponse extends BaseResponse {
    private int total;
    /**
     * total has no getter and shows up only in toString.
     */
    private boolean isFinish;
    private List<MemberInfo> memberInfos = new ArrayList<>();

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
            // finish is read first, so a reply without "total" sets isFinish but leaves total at 0
            // and the list empty.
            isFinish = jsonObject.getBoolean("finish");
            total = jsonObject.getInt("total");

            JSONArray jsonArray = jsonObject.getJSONArray("list");
            if (jsonArray == null) {
                Logger.e(TAG, "initFromJson: not found members JSONArray");
                return;
            }

            int length = jsonArray.length();
            // Entries keep the order of the reply; one that is not an object ends the loop, and
            // earlier entries remain.
            for (int i = 0; i < length; i++) {
                JSONObject member = jsonArray.getJSONObject(i);
                MemberInfo memberInfo = new MemberInfo();
                memberInfo.initFromJson(member);
                memberInfos.add(memberInfo);
            }
        } catch (JSONException e) {
            Logger.e(TAG, "initFromJson: ", e);
        }
    }

    public boolean isFinish() {
        return isFinish;
    }

    public List<MemberInfo> getMemberInfos() {
        return memberInfos;
    }

    @Override
    public String toString() {
        return "QueryMemberListResponse{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", total=" + total +
                ", finish=" + isFinish +
                ", memberInfos=" + listToString(memberInfos) + "\'" +
                '}';
    }
}
