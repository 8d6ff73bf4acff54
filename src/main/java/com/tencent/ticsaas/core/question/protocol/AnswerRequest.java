package com.tencent.ticsaas.core.question.protocol;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.Business;
import com.tencent.ticsaas.core.base.BaseRequest;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Sends the member's answers to a question.
 */
public class AnswerRequest extends BaseRequest {
    private final int classId;
    private final String questionId;
    private final String[] answer;

    public AnswerRequest(String userId, String token, int classId, String questionId, String[] answer) {
        super(userId, token);
        this.classId = classId;
        this.questionId = questionId;
        this.answer = answer;
        urlSplice(Business.CMD_QUESTION, Business.CMD_QUESTION_REPLY);
    }

    @Override
    public String buildJsonString() {
        try {
            jsonObject.put("class_id", classId);
            jsonObject.put("question_id", questionId);
            jsonObject.put("answer", new JSONArray(Arrays.asList(answer)));
        } catch (JSONException e) {
            Logger.e(TAG, "buildJsonString: ", e);
        }
        return jsonObject.toString();
    }
}
