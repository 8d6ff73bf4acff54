/*
 * Parses the join-room reply into three things: the user's role, a UserStatus built from the
 * server's stored device and hand-up history, and a set of per-member camera and mic states.
 * Parsing stops early on a null JSON object or a non-zero code.
 */
package com.tencent.ticsaas.core.member.protocol;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.base.BaseResponse;
import com.tencent.ticsaas.core.base.LiveVideoState;
import com.tencent.ticsaas.core.permission.UserStatus;
import com.tencent.ticsaas.util.Utils;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JoinResponse extends BaseResponse {

    private String role;
    private UserStatus latestUserStatus;
    /**
     * Created up front so the getter returns an empty set rather than null when the reply has no
     * permission list. Duplicates collapse only as far as LiveVideoState's equals and hashCode
     * allow.
     */
    private HashSet<LiveVideoState> permissionInfoList = new HashSet<>();


    @Override
    public void initFromJsonString(String jsonStr) {
        super.initFromJsonString(jsonStr);
        if (jsonObject == null) {
            return;
        }
        if (0 != code) {
            Logger.e(TAG, "initFromJsonString: get error code:" + code);
            return;
        }
        try {
            // "role" is required; without it the exception handler runs, latestUserStatus stays
            // null and the permission set stays empty.
            role = jsonObject.getString("role");

            Logger.i(TAG, "initFromJsonString: " + jsonObject.toString());
            // Each history field is optional and defaults to -1, so a reply lacking "history_mic"
            // yields a mic status of -1 in the UserStatus.
            int cameraStatus = jsonObject.optInt("history_camera", -1);
            int micStatus = jsonObject.optInt("history_mic", -1);
            int speakerStatus = jsonObject.optInt("history_speaker", -1);
            int silenceStatus = jsonObject.optInt("history_silence", -1);
            int handStatus = jsonObject.optInt("history_hand_up", -1);
            // The sixth status value has no source in this reply and is always -1 here.
            latestUserStatus = new UserStatus(cameraStatus, micStatus, speakerStatus, silenceStatus, handStatus, -1);

            // A missing list only ends parsing; role and latestUserStatus are already set by this
            // point.
            JSONArray jsonArray = jsonObject.optJSONArray("member_permission_list");
            if (jsonArray == null) {
                Logger.e(TAG, "initFromJsonObject: not found 'objectId'. ");
                return;
            }
            int length = jsonArray.length();
            // Each entry needs "user_id", "camera" and "mic". If the third entry lacks "mic", the
            // first two stay in the set and all later entries are skipped.
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String userId = jsonObject.getString("user_id");
                int userCameraStatus = jsonObject.getInt("camera");
                int userMicStatus = jsonObject.getInt("mic");
                LiveVideoState userStatus = new LiveVideoState(userCameraStatus, userMicStatus, userId);
                permissionInfoList.add(userStatus);
            }

        } catch (JSONException e) {
            Logger.e(TAG, "initFromJson: ", e);
        }
    }

    public String getRole() {
        return role;
    }

    public UserStatus getLatestUserStatus() {
        return latestUserStatus;
    }

    public HashSet<LiveVideoState> getPermissionInfoList() {
        return permissionInfoList;
    }

    @Override
    public String toString() {
        return "JoinResponse{" +
                "role='" + role + '\'' +
                ", permissionInfoList=" + Utils.setToString(permissionInfoList) +
                '}';
    }
}
