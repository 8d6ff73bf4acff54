/*
 * Turns the data's "rights" array into a new list of strings in array order, and returns an empty
 * list when the key is absent. Callers assign the result, so each parse replaces the earlier
 * rights.
 */
package com.tencent.ticsaas.core.action;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the "rights" string array of a message's data.
 */
final class Rights {
    private Rights() {
    }

    static List<String> read(JSONObject data) throws JSONException {
        List<String> rights = new ArrayList<>();
        JSONArray array = data.optJSONArray("rights");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                rights.add(array.getString(i));
            }
        }
        return rights;
    }
}
