/*
 * Reply to a class question. The question id and answer strings are fixed at construction, and
 * buildJsonString adds them to the parent's body as "question_id" and as a JSON array under
 * "answer".
 */
package com.tencent.ticsaas.core.question.protocol;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.Business;
import com.tencent.ticsaas.core.base.ClassIdRequest;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Sends the member's answers to a question.
 */
public class AnswerRequest extends ClassIdRequest {
    private final String questionId;
    private final String[] answer;

    public AnswerRequest(String userId, String token, int classId, String questionId, String[] answer) {
        super(userId, token, classId, Business.CMD_QUESTION, Business.CMD_QUESTION_REPLY);
        this.questionId = questionId;
        this.answer = answer;
    }

    @Override
    public String buildJsonString() {
        super.buildJsonString();
        try {
            jsonObject.put("question_id", questionId);
            // Each answer becomes an array element in the same order, so {"A","C"} gives
            // ["A","C"]. answer must not be null: Arrays.asList would throw a
            // NullPointerException, and the JSONException handler does not catch it.
            jsonObject.put("answer", new JSONArray(Arrays.asList(answer)));
        } catch (JSONException e) {
            Logger.e(TAG, "buildJsonString: ", e);
        }
        return jsonObject.toString();
    }
}
