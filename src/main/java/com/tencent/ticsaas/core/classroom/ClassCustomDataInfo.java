/*
 * Holds one key/value pair of the class's custom data. Both are read with optString, so a missing
 * key or value becomes an empty string. A null object is logged and leaves the earlier values
 * untouched.
 */
package com.tencent.ticsaas.core.classroom;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.base.BaseInfo;

import org.json.JSONObject;

/**
 * One entry of the class's "custom_datas": a key and its value.
 */
public class ClassCustomDataInfo implements BaseInfo {
    private static final String TAG = "ClassCustomDataInfo";

    private String key;
    private String value;

    @Override
    public void initFromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            Logger.e(TAG, "initFromJson: jsonObject == null");
            return;
        }
        key = jsonObject.optString("key");
        value = jsonObject.optString("value");
    }

    @Override
    public String toString() {
        return "ClassCustomDataInfo{" +
                "key='" + key + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
