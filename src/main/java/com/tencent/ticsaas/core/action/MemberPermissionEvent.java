/*
 * Reads a received permission change. seq becomes 0 when absent, and each member_permission_list
 * entry becomes one LiveVideoState. The states go into a set, where entries equal in user and both
 * permissions collapse to one.
 */
package com.tencent.ticsaas.core.action;

import com.tencent.ticsaas.core.base.LiveVideoState;
import com.tencent.ticsaas.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;

/**
 * A received "change_member_permission": the numbered camera/mic permissions of the members,
 * in the same form as member_permission_list of the join reply.
 */
public class MemberPermissionEvent extends Action {
    private long seq;
    private HashSet<LiveVideoState> permissionList = new HashSet<>();

    @Override
    protected void parseData(JSONObject data) throws JSONException {
        seq = data.optLong("seq");
        JSONArray array = data.optJSONArray("member_permission_list");
        if (array == null) {
            // When there is no list, the set stays as it was.
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            // getInt and getString throw on a missing field. Action.parse catches the exception,
            // so entries read before the bad one stay in the set.
            JSONObject item = array.getJSONObject(i);
            // The set is never cleared, so parsing a second message into the same object adds to
            // the entries from the first.
            permissionList.add(new LiveVideoState(item.getInt("camera"), item.getInt("mic"),
                    item.getString("user_id")));
        }
    }

    public long getSeq() {
        return seq;
    }

    public HashSet<LiveVideoState> getPermissionList() {
        return permissionList;
    }

    @Override
    public String toString() {
        return "MemberPermissionEvent{" +
                "action='" + action + '\'' +
                ", userId='" + userId + '\'' +
                ", seq=" + seq +
                ", permissionList=" + Utils.setToString(permissionList) +
                '}';
    }
}
