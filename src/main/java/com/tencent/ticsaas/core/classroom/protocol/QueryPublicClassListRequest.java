package com.tencent.ticsaas.core.classroom.protocol;

import com.tencent.ticsaas.core.Business;

/**
 * Asks for one page of the public classes.
 */
public class QueryPublicClassListRequest extends QueryClassListRequest {
    public QueryPublicClassListRequest(String userId, String token) {
        // Same body as the user's class list; only the path differs.
        super(userId, token, Business.CMD_CLASS, Business.CLASS_PUBLIC, Business.CLASS_PUBLIC_LIST);
    }
}
