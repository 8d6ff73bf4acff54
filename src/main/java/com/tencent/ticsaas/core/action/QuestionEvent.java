/*
 * Reads the question id and its options, in array order, from a received question message. An
 * absent options array leaves the list empty.
 */
package com.tencent.ticsaas.core.action;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A received "show_question" with the question id and its options.
 */
public class QuestionEvent extends Action {
    private String questionId;
    private List<String> options = new ArrayList<>();

    @Override
    protected void parseData(JSONObject data) throws JSONException {
        questionId = data.optString("question_id");
        JSONArray array = data.optJSONArray("options");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Options are appended, not replaced, so a second parse into the same object adds
                // to the list. An element that fails ends the reading, and the earlier options are
                // kept.
                options.add(array.getString(i));
            }
        }
    }

    public String getQuestionId() {
        return questionId;
    }

    public List<String> getOptions() {
        return options;
    }
}
