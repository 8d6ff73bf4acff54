/*
 * Parses the add-courseware reply into a document id. "doc_id" is read only when the base parse
 * produced jsonObject and code is 0; otherwise docId stays null.
 */
package com.tencent.ticsaas.core.coursesware.protocol;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.base.BaseResponse;

import org.json.JSONException;

public class AddCoursewareResponse extends BaseResponse {
    /**
     * Package-private, so classes in this package can also set it directly.
     */
    String docId;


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
        try {
            docId = jsonObject.getString("doc_id");
        } catch (JSONException e) {
            Logger.e(TAG, "initFromJson: ", e);
        }
    }

    public String getDocId() {
        return docId;
    }
}
