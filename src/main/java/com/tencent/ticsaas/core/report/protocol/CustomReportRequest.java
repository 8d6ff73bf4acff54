/*
 * Custom report request. It carries only the user, token, class id and the report-custom path, and
 * adds no body fields of its own.
 */
package com.tencent.ticsaas.core.report.protocol;

import com.tencent.ticsaas.core.Business;
import com.tencent.ticsaas.core.base.ClassIdRequest;

/**
 * A custom report about the class.
 */
public class CustomReportRequest extends ClassIdRequest {
    public CustomReportRequest(String userId, String token, int classId) {
        super(userId, token, classId, Business.CMD_REPORT, Business.REPORT_CUSTOM);
    }
}
