/*
 * Reads one courseware record from JSON. doc_id becomes the id, and the other fields come from
 * title, size, modify_time, trans_status, url and type. Absent strings become empty through
 * optString, and absent numbers become 0 through optLong. A null object is logged and the earlier
 * values are kept. CoursewareInfo and DetailCoursewareInfo extend this class without changes, so
 * all three parse alike.
 */
package com.tencent.ticsaas.core.coursesware;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.base.BaseInfo;

import org.json.JSONObject;

/**
 * One courseware document: its id, title, size in bytes, last change (seconds), transcoding state,
 * the transcoded URL and whether it is "private" or "public".
 */
public class CourseWareInfo implements BaseInfo {
    /**
     * Uses the runtime class name, so subclasses log and print under their own names.
     */
    protected final String TAG = getClass().getSimpleName();

    private String id;
    private String title;
    private long size;
    private long modifyTime;
    private String transStatus;
    private String url;
    private String type;

    @Override
    public void initFromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            Logger.e(TAG, "initFromJson: jsonObject == null");
            return;
        }
        // The id comes from the doc_id key, not from an "id" key.
        id = jsonObject.optString("doc_id");
        title = jsonObject.optString("title");
        size = jsonObject.optLong("size");
        modifyTime = jsonObject.optLong("modify_time");
        transStatus = jsonObject.optString("trans_status");
        url = jsonObject.optString("url");
        type = jsonObject.optString("type");
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getSize() {
        return size;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public String getTransStatus() {
        return transStatus;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", size=" + size +
                ", modifyTime=" + modifyTime +
                ", transStatus='" + transStatus + '\'' +
                ", url='" + url + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
