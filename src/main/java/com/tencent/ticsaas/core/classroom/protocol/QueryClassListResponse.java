/*
 * Parses one page of a class-list query into a finish flag, a total count and a list of class
 * entries, each turned into a ClassInfo. Parsing continues only if the base parse yields
 * jsonObject and code is 0. Missing "finish" or "total" throws and is only logged.
 */
package com.tencent.ticsaas.core.classroom.protocol;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.base.BaseResponse;
import com.tencent.ticsaas.core.classroom.ClassInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryClassListResponse extends BaseResponse {

    /**
     * 是否拉取结束
     */
    private boolean isFinish;

    /**
     * 列表总数
     */
    private int total;

    /**
     * 教室信息列表
     */
    private List<ClassInfo> classInfos = new ArrayList<>();

    @Override
    public void initFromJsonString(String jsonString) {
        super.initFromJsonString(jsonString);
        if (jsonObject == null) {
            return;
        }
        if (code != 0) {
            Logger.e(TAG, "initFromJsonString: get error code:" + code);
            return;
        }

        try {
            isFinish = jsonObject.getBoolean("finish");
            total = jsonObject.getInt("total");
            // optJSONArray returns null instead of throwing. A reply with finish and total but no
            // list keeps those two values and an empty classInfos.
            JSONArray jsonArray = jsonObject.optJSONArray("list");
            if (jsonArray == null) {
                Logger.e(TAG, "initFromJson: not found list JSONArray");
                return;
            }
            // An entry that is not a JSON object throws and ends the loop, but entries already
            // added stay. A bad third item, for example, leaves two ClassInfos.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonClassInfo = jsonArray.getJSONObject(i);
                ClassInfo classInfo = new ClassInfo();
                classInfo.initFromJson(jsonClassInfo);
                classInfos.add(classInfo);
            }
        } catch (JSONException e) {
            Logger.e(TAG, "initFromJson: ", e);
        }
    }

    public boolean isFinish() {
        return isFinish;
    }

    public int getTotal() {
        return total;
    }

    public List<ClassInfo> getClassInfos() {
        return classInfos;
    }

    @Override
    public String toString() {
        return "QueryClassListResponse{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", isFinish=" + isFinish +
                ", total=" + total +
                ", classInfos=" + listToString(classInfos) +
                '}';
    }
}
