package com.tencent.ticsaas.core.question.protocol;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.Business;
import com.tencent.ticsaas.core.base.BaseRequest;

import org.json.JSONException;

/**
 * Asks for a question of the class.
 */
public class QuestionInfoRequest extends BaseRequest {
    private final int classId;
    private final String questionId;

    public QuestionInfoRequest(String userId, String token, int classId, String questionId) {
        super(userId, token);
        this.classId = classId;
        this.questionId = questionId;
        urlSplice(Business.CMD_QUESTION, Business.CMD_QUESTION_INFO);
    }

    @Override
    public String buildJsonString() {
        try {
            jsonObject.put("class_id", classId);
            jsonObject.put("question_id", questionId);
        } catch (JSONException e) {
            Logger.e(TAG, "buildJsonString: ", e);
        }
        return jsonObject.toString();
    }
}
