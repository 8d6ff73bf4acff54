/*
 * Request to quit a class. It carries the user, token, room id and the member-quit path, and adds
 * no body fields of its own.
 */
package com.tencent.ticsaas.core.member.protocol;

import com.tencent.ticsaas.core.Business;
import com.tencent.ticsaas.core.base.ClassIdRequest;

/**
 * Takes the member out of a class.
 */
public class QuitRequest extends ClassIdRequest {
    public QuitRequest(String userId, String token, int roomId) {
        super(userId, token, roomId, Business.CMD_MEMBER, Business.MEMBER_QUIT);
    }
}
