/*
 * Parses the server's reply to a submitted answer into the question id, the reply cost time and
 * the list of correct answer options. The base parse runs first, and parsing stops early when no
 * JSON object results or the code is nonzero, leaving every field at its default.
 */
package com.tencent.ticsaas.core.question.protocol;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.base.BaseResponse;
import com.tencent.ticsaas.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 提交答案response
 */

public class AnswerResponse extends BaseResponse {

    private String questionId; //问题id
    private int replyCostTime; // 答题用时
    private List<String> correctAnswers = new ArrayList<>(); // 正确答案


    @Override
    public void initFromJsonString(String jsonObjString) {
        super.initFromJsonString(jsonObjString);
        if (jsonObject == null) {
            return;
        }

        if (code != 0) {
            Logger.e(TAG, "initFromJsonString: got error:" + code);
            return;
        }

        // Fields are filled in order, so a missing key keeps what was read before it: with no
        // reply_cost_time, questionId is set, replyCostTime stays 0 and correctAnswers stays
        // empty.
        try {
            questionId = jsonObject.getString("question_id");
            replyCostTime = jsonObject.getInt("reply_cost_time");

            JSONArray correctAnswer = jsonObject.getJSONArray("correct_answer");
            if (correctAnswer == null) {
                Logger.e(TAG, "initFromJson: not found correct_answer JSONArray");
                return;
            }

            String option;
            int len = correctAnswer.length();
            // Options are appended in array order, so parsing twice into one instance would
            // duplicate them.
            for (int i = 0; i < len; ++i) {
                option = correctAnswer.getString(i);
                correctAnswers.add(option);
            }

        } catch (JSONException e) {
            Logger.e(TAG, "initFromJson: ", e);
        }
    }

    public String getQuestionId() {
        return questionId;
    }

    public int getReplyCostTime() {
        return replyCostTime;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<String> getCorrectAnswers() {
        return correctAnswers;
    }

    @Override
    public String toString() {
        return "AnswerResponse{" +
                "questionId='" + questionId + '\'' +
                ", replyCostTime=" + replyCostTime +
                ", correctAnswers=" + Utils.listToString(correctAnswers) +
                '}';
    }
}
