/*
 * Reads a single total count from a reply. It stays 0 when the base parse yields no JSON object,
 * when the code is nonzero, or when total is missing or not an integer.
 */
package com.tencent.ticsaas.core.user.protocol;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.base.BaseResponse;

import org.json.JSONException;

public class QueryTotalResponse extends BaseResponse {
    private int total;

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
            total = jsonObject.getInt("total");
        } catch (JSONException e) {
            Logger.e(TAG, "initFromJson: ", e);
        }
    }

    public int getTotal() {
        return total;
    }

    @Override
    public String toString() {
        // Includes the base code and msg, so a failed reply still shows why total is 0.
        return "QueryTotalResponse{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", total=" + total +
                '}';
    }
}
