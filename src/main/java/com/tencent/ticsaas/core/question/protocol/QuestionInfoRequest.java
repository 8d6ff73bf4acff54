/*
 * Question info request: the question id given at construction is added as "question_id" to the
 * parent's class body.
 */
package com.tencent.ticsaas.core.question.protocol;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.Business;
import com.tencent.ticsaas.core.base.ClassIdRequest;

import org.json.JSONException;

/**
 * Asks for a question of the class.
 */
public class QuestionInfoRequest extends ClassIdRequest {
    private final String questionId;

    public QuestionInfoRequest(String userId, String token, int classId, String questionId) {
        super(userId, token, classId, Business.CMD_QUESTION, Business.CMD_QUESTION_INFO);
        this.questionId = questionId;
    }

    @Override
    public String buildJsonString() {
        super.buildJsonString();
        try {
            // A null question id removes the key instead of sending it.
            jsonObject.put("question_id", questionId);
        } catch (JSONException e) {
            Logger.e(TAG, "buildJsonString: ", e);
        }
        return jsonObject.toString();
    }
}
