/*
 * Contract for model objects that fill their fields from a parsed JSON object.
 */
package com.tencent.ticsaas.core.base;

import org.json.JSONObject;

public interface BaseInfo {
    void initFromJson(JSONObject jsonObject);
}
