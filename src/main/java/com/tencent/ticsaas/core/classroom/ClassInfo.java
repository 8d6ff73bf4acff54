/*
 * Summary of one class as the server returns it. initFromJson copies ten required keys into fields
 * and keeps the source object, which getJsonObject serialises back. toDartJson exports a subset as
 * a plain map. equals and hashCode rest on four fields only, so two records with the same id,
 * type, status and teacher compare equal whatever their topic or times.
 */
package com.tencent.ticsaas.core.classroom;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.base.BaseInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassInfo implements BaseInfo, Serializable {
    final String TAG = getClass().getSimpleName();

    private String classId;
    private String classTopic;
    private String classType;
    private String classStatus;
    private String teacherId;
    private long createTime;
    private long startTime;
    private long stopTime;
    private long realStartTime;
    private long realStopTime;

    /**
     * Set only by a non-null initFromJson; getJsonObject throws NullPointerException before that.
     */
    private JSONObject jsonObject;

    public ClassInfo() {

    }

    @Override
    public void initFromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            Logger.e(TAG, "initFromJson: invalid jsonObject: " + jsonObject);
            return;
        }
        // Stored before the keys are read, so the raw object is kept even when a key is missing.
        this.jsonObject = jsonObject;
        try {
            // Every key is required; the first missing or mistyped one throws, and that field and
            // all later ones keep their previous values.
            classId = jsonObject.getString("class_id");
            classTopic = jsonObject.getString("class_topic");
            classType = jsonObject.getString("class_type");
            classStatus = jsonObject.getString("class_status");
            teacherId = jsonObject.getString("teacher_id");
            createTime = jsonObject.getLong("create_time");
            startTime = jsonObject.getLong("start_time");
            stopTime = jsonObject.getLong("stop_time");
            realStartTime = jsonObject.getLong("real_start_time");
            realStopTime = jsonObject.getLong("real_stop_time");


        } catch (JSONException e) {
            Logger.e(TAG, "initFromJonString: ", e);
        }
    }

    public String getClassId() {
        return classId;
    }

    public String getClassTopic() {
        return classTopic;
    }

    public String getClassType() {
        return classType;
    }

    public String getClassStatus() {
        return classStatus;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getStopTime() {
        return stopTime;
    }

    public long getRealStartTime() {
        return realStartTime;
    }

    public long getRealStopTime() {
        return realStopTime;
    }

    public String getJsonObject() {
        return jsonObject.toString();
    }

    /**
     * Exports classStatus under the key "status" and leaves out realStartTime and realStopTime.
     */
    public Map<String, Object> toDartJson() {
        Map<String, Object> map = new HashMap<>();
        map.put("class_id", classId);
        map.put("class_topic", classTopic);
        map.put("class_type", classType);
        map.put("password", "123456");
        map.put("status", classStatus);
        map.put("teacher_id", teacherId);
        map.put("create_time", createTime);
        map.put("start_time", startTime);
        map.put("stop_time", stopTime);
        return map;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || !(o instanceof ClassInfo)) return false;
        ClassInfo that = (ClassInfo) o;
        // Calls equals on this object's fields, so classId, classType, classStatus and teacherId
        // must be non-null here; the other object's may be null.
        return classId.equals(that.classId)
                && classType.equals(that.classType)
                && classStatus.equals(that.classStatus)
                && teacherId.equals(that.teacherId);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields as equals, keeping the two consistent for HashMap and
        // HashSet use.
        return Objects.hash(classId, classType, classStatus, teacherId);
    }

    @Override
    public String toString() {
        return "ClassInfo{" +
                "classId='" + classId + '\'' +
                ", classTopic='" + classTopic + '\'' +
                ", classType='" + classType + '\'' +
                ", classStatus='" + classStatus + '\'' +
                ", teacherId='" + teacherId + '\'' +
                ", createTime=" + createTime +
                ", startTime=" + startTime +
                ", stopTime=" + stopTime +
                ", realStartTime=" + realStartTime +
                ", realStopTime=" + realStopTime +
                '}';
    }
}
