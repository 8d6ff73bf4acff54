/*
 * Parsed form of a server reply. initFromJsonString reads the top-level object with its error_code
 * and error_msg, and BaseManager.handleResponse uses these to choose success or error. Subclasses
 * add payload parsing. toDartMap turns the kept jsonObject into plain Java maps and lists for
 * callers that need ordinary collections.
 */
package com.tencent.ticsaas.core.base;

import android.text.TextUtils;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class BaseResponse implements Serializable {
    final protected String TAG = getClass().getSimpleName();

    protected int code;
    protected String msg;

    /**
     * Null until a non-empty reply parses; a reply that then fails on error_code or error_msg
     * still keeps the object here.
     */
    protected JSONObject jsonObject;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * On null, empty or malformed input, or a reply without error_code and error_msg, code is set
     * to -1, so callers that only check the code see the failure.
     */
    public void initFromJsonString(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            Logger.e(TAG, "initFromJson: invalid response: " + jsonString);
            code = -1;
            msg = "invalid response";
            return;
        }

        JSONTokener jsonTokener = new JSONTokener(jsonString);
        try {
            jsonObject = (JSONObject) jsonTokener.nextValue();
            // Both keys are required: if error_code is present but error_msg is missing, the code
            // read here is overwritten with -1 in the catch.
            code = jsonObject.getInt("error_code");
            msg = jsonObject.getString("error_msg");
        } catch (JSONException e) {
            Logger.e(TAG, "initFromJonString: ", e);
            code = -1;
            msg = "invalid response";
        }
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public String listToString(List list) {
        return Utils.listToString(list);
    }

    /**
     * Returns an empty map when nothing was parsed or conversion throws; otherwise returns a fresh
     * tree of HashMaps and ArrayLists.
     */
    public Map<String, Object> toDartMap() {
        Map<String, Object> map = new HashMap<>();

        if (jsonObject == null || jsonObject == JSONObject.NULL) {
            return map;
        }

        try {
            map = toMap(jsonObject);
        } catch (JSONException e) {
            Logger.e(TAG, "toDartMap: ", e);
        }
        return map;
    }

    /**
     * Recursive: nested JSONObjects become maps and JSONArrays become lists, and other values are
     * kept as-is. For example, {"a":[1,{"b":2}]} becomes {a=[1, {b=2}]}. JSON nulls stay as the
     * JSONObject.NULL sentinel.
     */
    private Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keysItr = object.keys();
        while (keysItr.hasNext()) {
            String key = keysItr.next();
            Object value = object.get(key);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            map.put(key, value);
        }
        return map;
    }

    private List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<>();
        // Element order is preserved, and each element is converted the same way as a map value.
        for (int i = 0 ; i < array.length(); i++) {
            Object value = array.get(i);
            if(value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
