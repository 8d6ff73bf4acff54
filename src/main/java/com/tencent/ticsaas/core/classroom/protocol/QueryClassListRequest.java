/*
 * Builds a paged class-list request whose body carries index and page_size, both 0 unless set. The
 * public constructor targets the class list path. The protected constructor takes any path, so a
 * subclass such as QueryPublicClassListRequest can reuse the same body for another list.
 */
package com.tencent.ticsaas.core.classroom.protocol;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.Business;
import com.tencent.ticsaas.core.base.BaseRequest;

import org.json.JSONException;

/**
 * Asks for one page of the user's classes.
 */
public class QueryClassListRequest extends BaseRequest {
    private int index;
    private int pageSize;

    public QueryClassListRequest(String userId, String token) {
        this(userId, token, Business.CMD_CLASS, Business.CLASS_LIST);
    }

    protected QueryClassListRequest(String userId, String token, String... path) {
        super(userId, token);
        urlSplice(path);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public String buildJsonString() {
        try {
            jsonObject.put("index", index);
            jsonObject.put("page_size", pageSize);
        } catch (JSONException e) {
            Logger.e(TAG, "buildJsonString: ", e);
        }
        return jsonObject.toString();
    }
}
