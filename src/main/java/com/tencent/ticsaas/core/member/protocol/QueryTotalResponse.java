/*
 * Parses a reply that carries only a member count, reading "total" when the base parse produced a
 * JSON object with code 0.
 */
package com.tencent.ticsaas.core.member.protocol;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.base.BaseResponse;

import org.json.JSONException;

public class QueryTotalResponse extends BaseResponse {

    private int total;

    @Override
    public void initFromJsonString(String jsonStr) {
        super.initFromJsonString(jsonStr);
        if (jsonObject == null) {
            return;
        }
        if (0 != code) {
            Logger.e(TAG, "initFromJsonString: got error:" + code);
            return;
        }
        try {
            // A missing or non-numeric "total" is logged and leaves total at 0, the same value a
            // non-zero code produces.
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
        return "QueryTotalResponse{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", total=" + total +
                '}';
    }
}
