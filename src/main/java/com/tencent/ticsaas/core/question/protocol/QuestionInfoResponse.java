/*
 * Parses a question-detail reply into the question id, name, answer options, start time and time
 * limit. As with the other replies, it reads nothing when the base parse gives no JSON object or a
 * nonzero code. A JSONException midway is logged, and the fields already read are kept.
 */
package com.tencent.ticsaas.core.question.protocol;

import android.util.Log;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.base.BaseResponse;
import com.tencent.ticsaas.util.Utils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 问题详情
 */

public class QuestionInfoResponse extends BaseResponse {

    private String questionId; //问题id
    private String questionName;
    private List<String> options = new LinkedList<>(); //选项数组
    private long startTime;
    private long limitTime;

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

        try {
            questionId = jsonObject.getString("question_id");
            questionName = jsonObject.getString("question_name");

            // limit_time is read before start_time, so when limit_time is missing both times stay
            // 0 while id and name are set.
            limitTime = jsonObject.getLong("limit_time");
            startTime = jsonObject.getLong("start_time");
            // optJSONArray returns null instead of throwing, so a reply without options keeps the
            // id, name and both times but an empty options list.
            JSONArray optionsArr = jsonObject.optJSONArray("options");
            if (optionsArr == null) {
                Log.e(TAG, "something wrong happened, not found opions array");
                return;
            }

            int length = optionsArr.length();
            String option;
            // Each element is read with getString, so a three-element array yields three entries
            // in the same order; duplicates are kept.
            for (int i = 0; i < length; ++i) { // parse options
                option = optionsArr.getString(i);
                options.add(option);
            }

        } catch (JSONException e) {
            Logger.e(TAG, "initFromJson: ", e);
        }
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getQuestionName() {
        return questionName;
    }

    public List<String> getOptions() {
        return options;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getLimitTime() {
        return limitTime;
    }

    @Override
    public String toString() {
        return "QuestionInfoResponse{" +
                "questionId='" + questionId + '\'' +
                ", questionName='" + questionName + '\'' +
                ", options=" + Utils.listToString(options) +
                ", startTime=" + startTime +
                ", limitTime=" + limitTime +
                '}';
    }
}
