/*
 * Parses the courseware-detail reply. Once the base parse gives jsonObject and code is 0, the
 * whole top-level object goes to DetailCoursewareInfo to fill itself.
 */
package com.tencent.ticsaas.core.coursesware.protocol;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.base.BaseResponse;
import com.tencent.ticsaas.core.coursesware.DetailCoursewareInfo;

public class QueryCoursewareInfoResponse extends BaseResponse {

    /**
     * 课件详情
     */
    private DetailCoursewareInfo detailCoursewareInfo = new DetailCoursewareInfo();

    @Override
    public void initFromJsonString(String jsonString) {
        super.initFromJsonString(jsonString);
        if (jsonObject == null) {
            return;
        }
        if (code != 0) {
            Logger.e(TAG, "initFromJsonString: got error code: " + code);
            return;
        }
        detailCoursewareInfo.initFromJson(jsonObject);
    }

    @Override
    public String toString() {
        return "QueryCoursewareInfoResponse{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", detailCoursewareInfo=" + detailCoursewareInfo +
                '}';
    }
}
