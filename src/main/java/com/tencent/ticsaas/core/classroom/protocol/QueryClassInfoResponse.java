/*
 * Wraps the class-detail query reply. After the base parse and a zero code, the whole top-level
 * JSON object, not a nested field, is handed to ClassDetailInfo to read itself.
 */
package com.tencent.ticsaas.core.classroom.protocol;

import android.util.Log;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.base.BaseResponse;
import com.tencent.ticsaas.core.classroom.ClassDetailInfo;

public class QueryClassInfoResponse extends BaseResponse {

    /**
     * 课堂详情
     */
    private ClassDetailInfo classDetailInfo = new ClassDetailInfo();

    @Override
    public void initFromJsonString(String jsonString) {
        // Logs the raw reply through android.util.Log before parsing, so the body is visible even
        // when jsonObject ends up null.
        Log.i(TAG, "initFromJsonString: " + jsonString);
        super.initFromJsonString(jsonString);
        if (jsonObject == null) {
            return;
        }
        if (code != 0) {
            Logger.e(TAG, "initFromJsonString: get error code:" + code);
            return;
        }
        classDetailInfo.initFromJson(jsonObject);
    }

    public ClassDetailInfo getClassDetailInfo() {
        return classDetailInfo;
    }

    @Override
    public String toString() {
        return "QueryClassInfoResponse{" +
                "classDetailInfo=" + classDetailInfo.toString() +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
