/*
 * Parses a class's details from JSON: its id, topic, start and stop times, teacher id, and chat
 * and command group ids. It also keeps the full source JSON text, and toDartJson rebuilds a map
 * using the same snake_case keys as the input, without that text.
 */
package com.tencent.ticsaas.classroom;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.base.BaseInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TICClassInfo implements BaseInfo, Serializable {

    /**
     * An instance field set from the runtime class, so a subclass logs under its own name; since
     * it is not transient, it is also written during serialization.
     */
    final String TAG = getClass().getSimpleName();

    private int classId;
    private String classTopic;
    private long startTime;
    private long stopTime;
    private String teacherId;
    private String chatGroupId;
    private String cmdGroupId;
    private String jsonString;

    public TICClassInfo() {
    }

    @Override
    public void initFromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            Logger.e(TAG, "initFromJson: invalid jsonObject: " + jsonObject);
            return;
        }
        try {
            jsonString = jsonObject.toString();
            classId = jsonObject.getInt("class_id");
            classTopic = jsonObject.getString("class_topic");
            startTime = jsonObject.getLong("start_time");
            stopTime = jsonObject.getLong("stop_time");
            teacherId = jsonObject.getString("teacher_id");
            chatGroupId = jsonObject.getString("chat_group_id");
            cmdGroupId = jsonObject.getString("cmd_group_id");
        } catch (JSONException e) {
            Logger.e(TAG, "initFromJonString: ", e);
        }
    }

    public int getClassId() {
        return classId;
    }

    public String getClassTopic() {
        return classTopic;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getStopTime() {
        return stopTime;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getChatGroupId() {
        return chatGroupId;
    }

    public String getCmdGroupId() {
        return cmdGroupId;
    }

    /**
     * Returns the stored JSON text, not a JSONObject; it is null until initFromJson has been given
     * a non-null object.
     */
    public String getJsonObject() {
        return jsonString;
    }

    /**
     * The start and stop times go in as Long and classId as Integer, so a reader of this map sees
     * the same key names as the source JSON.
     */
    public Map<String, Object> toDartJson() {
        Map<String, Object> map = new HashMap<>();
        map.put("class_id", classId);
        map.put("class_topic", classTopic);
        map.put("start_time", startTime);
        map.put("stop_time", stopTime);
        map.put("teacher_id", teacherId);
        map.put("chat_group_id", chatGroupId);
        map.put("cmd_group_id", cmdGroupId);
        return map;
    }

    @Override
    public String toString() {
        return "TICClassInfo{" +
                "classId='" + classId + '\'' +
                ", classTopic='" + classTopic + '\'' +
                ", startTime=" + startTime +
                ", stopTime=" + stopTime +
                ", teacherId='" + teacherId + '\'' +
                ", chatGroupId='" + chatGroupId + '\'' +
                ", cmdGroupId='" + cmdGroupId + '\'' +
                '}';
    }
}
