/*
 * Holds one container-channel message parsed from JSON, which ContainerManager uses to spot
 * video-container actions and titles. initFromJson reads custom_id and seq from the top level, and
 * action, type and title from the nested custom_data object.
 */
package com.tencent.ticsaas.classroom;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.base.BaseInfo;

import java.text.NumberFormat;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomDataInfo implements BaseInfo {
    private static final String TAG = "CustomDataInfo";

    private String id;
    private long seq;
    private String action;
    private String type;
    boolean maximum;
    private double width;
    private double height;
    private double top;
    private double left;
    private String title;

    public CustomDataInfo() {
    }

    @Override
    public void initFromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            Logger.e(TAG, "initFromJson: invalid jsonObject: " + jsonObject);
            return;
        }
        try {
            id = jsonObject.getString("custom_id");
            seq = jsonObject.getLong("seq");
            JSONObject customData = jsonObject.getJSONObject("custom_data");
            action = customData.getString("action");
            type = customData.getString("type");
            title = customData.getString("title");
        } catch (JSONException e) {
            Logger.e(TAG, "initFromJonString: ", e);
        } catch (Exception e) {
            Logger.e(TAG, "initFromJonString: ", e);
        }
    }

    /**
     * Parses the field's text with the default-locale NumberFormat and divides by 100. Both
     * branches give the same result: "50" parses to Long 50 and becomes 0.5, and "12.5" becomes
     * 0.125.
     */
    private double getNumber(JSONObject jsonObject, String name) throws JSONException, ParseException {
        Number number = NumberFormat.getInstance().parse(jsonObject.getString(name));
        double factor;
        if (number instanceof Long) {
            Logger.i(TAG, "getNumber: number instanceof Long");
            factor = number.longValue();
        } else {
            Logger.i(TAG, "getNumber: number instanceof Double");
            factor = number.doubleValue();
        }
        return factor / 100.0;
    }

    public String getId() {
        return id;
    }

    public long getSeq() {
        return seq;
    }

    public String getAction() {
        return action;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public double getLeft() {
        return left;
    }

    public double getTop() {
        return top;
    }

}
