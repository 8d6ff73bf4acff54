/*
 * Sends the same body as StartClassRequest, only class_id, but on the class command's stop path.
 */
package com.tencent.ticsaas.core.classroom.protocol;

import com.tencent.ticsaas.core.Business;
import com.tencent.ticsaas.core.base.ClassIdRequest;

/**
 * Ends a class.
 */
public class StopClassRequest extends ClassIdRequest {
    public StopClassRequest(String userId, String token, int classId) {
        super(userId, token, classId, Business.CMD_CLASS, Business.CLASS_STOP);
    }
}
