package com.tencent.ticsaas.core.report.protocol;

import com.tencent.ticsaas.core.Business;
import com.tencent.ticsaas.core.base.ClassIdRequest;

/**
 * Tells the server the member is still in the class.
 */
public class HeartbeatRequest extends ClassIdRequest {
    /**
     * Sends only the base fields. The heartbeat in core.hearbeat adds the signature and the report
     * data.
     */
    public HeartbeatRequest(String userId, String token, int classId) {
        super(userId, token, classId, Business.CMD_REPORT, Business.REPORT_HEARTBEAT);
    }
}
