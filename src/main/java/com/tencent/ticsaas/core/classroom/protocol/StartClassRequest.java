/*
 * Sends only class_id, as an int, through ClassIdRequest on the class command's start path.
 */
package com.tencent.ticsaas.core.classroom.protocol;

import com.tencent.ticsaas.core.Business;
import com.tencent.ticsaas.core.base.ClassIdRequest;

/**
 * Starts a class.
 */
public class StartClassRequest extends ClassIdRequest {
    public StartClassRequest(String userId, String token, int classId) {
        super(userId, token, classId, Business.CMD_CLASS, Business.CLASS_START);
    }
}
