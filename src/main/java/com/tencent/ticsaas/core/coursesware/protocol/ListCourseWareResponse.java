/*
 * Parses a courseware-list reply into a total, a finish flag and CourseWareInfo entries. Unlike
 * the class responses, it reads fields whenever jsonObject exists, without checking code first. A
 * reply lacking total or list then ends in a logged JSONException, with the list left empty.
 */
package com.tencent.ticsaas.core.coursesware.protocol;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.base.BaseResponse;
import com.tencent.ticsaas.core.coursesware.CourseWareInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListCourseWareResponse extends BaseResponse {

    private int total;
    /**
     * Defaults to true, and optBoolean keeps true when "finish" is absent, so a reply without the
     * flag reads as complete.
     */
    private boolean isFinish = true;  // 是否已经拉取完成

    private List<CourseWareInfo> courseWareInfoList = new ArrayList<>();

    @Override
    public void initFromJsonString(String jsonString) {
        super.initFromJsonString(jsonString);
        if (jsonObject == null) {
            return;
        }

        try {
            isFinish = jsonObject.optBoolean("finish", true);
            total = jsonObject.getInt("total");
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            // Each entry is parsed, logged and appended. The list is never cleared, so parsing
            // again on the same object accumulates entries.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject courseWareJsonObj = jsonArray.getJSONObject(i);
                CourseWareInfo info = new CourseWareInfo();
                info.initFromJson(courseWareJsonObj);
                Logger.i(TAG, "initFromJsonString: " + info.toString());
                courseWareInfoList.add(info);
            }
        } catch (JSONException e) {
            Logger.e(TAG, "initFromJson: ", e);
        }
    }

    public List<CourseWareInfo> getCourseWareInfoList() {
        return this.courseWareInfoList;
    }

    @Override
    public String toString() {
        return "ListCourseWareResponse{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", total=" + total +
                ", isFinish=" + isFinish +
                ", coursewareInfoList=" + listToString(courseWareInfoList) +
                '}';
    }
}
