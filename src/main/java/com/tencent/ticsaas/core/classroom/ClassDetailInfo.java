/*
 * Full class details. On top of the base fields parsed by ClassInfo, it reads member counts, group
 * ids, live and video settings, check-in and question ids, a nested settings object and a list of
 * custom data entries. Parsing runs in one try block in a fixed order. A missing required key ends
 * parsing at that point and leaves every later field at its previous value, while optional keys
 * fall back to defaults.
 */
package com.tencent.ticsaas.core.classroom;

import android.util.Log;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.coursesware.CoursewareInfo;
import com.tencent.ticsaas.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassDetailInfo extends ClassInfo {
    private int memberCount;
    private String password;
    private String chatGroupId;
    private String cmdGroupId;
    private int maxMemberLimit;

    private String classLiveType;
    private String assistantId;
    private String supervisorId;
    private String liveUrl;
    private String checkInId;
    private String questionId;
    private String classVideoType;
    private String classIntroduction;
    private int maxMemberNum;
    /**
     * Created eagerly, so getSettingInfo never returns null, even when settings is missing from
     * the reply.
     */
    private ClassSettingInfo settingInfo = new ClassSettingInfo();

    private List<CoursewareInfo> coursewareInfos = new ArrayList<>();

    /**
     * Entries are appended without clearing, so a second initFromJson call adds to the earlier
     * ones.
     */
    private List<ClassCustomDataInfo> classCustomDataInfos = new ArrayList<>();

    @Override
    public void initFromJson(JSONObject jsonObject) {
        // Runs first; the base class also returns early on null, so the check below only stops
        // this subclass's part.
        super.initFromJson(jsonObject);
        if (jsonObject == null) {
            Logger.e(TAG, "initFromJson: jsonObject == null");
            return;
        }

        try {
            Log.i(TAG, "initFromJson: " + jsonObject.toString());
            // member_count, chat_group_id, cmd_group_id and settings are required. For example,
            // with chat_group_id missing, memberCount and password are set, getString throws, and
            // everything from chatGroupId on keeps its old value.
            memberCount = jsonObject.getInt("member_count");
            // optString without a default gives "" for a missing key, and optInt gives 0.
            password = jsonObject.optString("password");
            chatGroupId = jsonObject.getString("chat_group_id");
            cmdGroupId = jsonObject.getString("cmd_group_id");
            maxMemberLimit = jsonObject.optInt("max_member_limit");
            maxMemberNum = jsonObject.optInt("max_member_num");
            // A missing class_live_type becomes "close" and a missing class_video_type becomes
            // "trtc".
            classLiveType = jsonObject.optString("class_live_type", "close");
            liveUrl = jsonObject.optString("live_url", "").replace("rtmp:", "webrtc:");
            checkInId = jsonObject.optString("current_check_in_id", "");
            questionId = jsonObject.optString("current_question_id", "");
            classIntroduction = jsonObject.optString("class_introduction", "");
            classVideoType = jsonObject.optString("class_video_type", "trtc");
            assistantId = jsonObject.optString("assistant_id");
            supervisorId = jsonObject.optString("supervisor_id");
            // Parsed before custom_datas, so a missing settings object also skips the custom data.
            settingInfo.initFromJson(jsonObject.getJSONObject("settings"));

            JSONArray customDatas = jsonObject.optJSONArray("custom_datas");
            // Returning early here skips nothing else, since this is the last step.
            if (customDatas == null) {
                Logger.i(TAG, "initFromJson: not found custom_datas JSONArray");
                return;
            }

            int len = customDatas.length();
            for (int i = 0; i < len; i++) {
                // getJSONObject throws on a non-object element; entries added before it stay in
                // the list.
                JSONObject jsonCustomDatas = customDatas.getJSONObject(i);
                ClassCustomDataInfo info = new ClassCustomDataInfo();
                info.initFromJson(jsonCustomDatas);
                Logger.i(TAG, "initFromJson: ClassCustomDataInfo:::" + info.toString());
                classCustomDataInfos.add(info);
            }
        } catch (JSONException e) {
            Logger.e(TAG, "initFromJson: " + jsonObject.toString(), e);
        }
    }

    public int getMemberCount() {
        return memberCount;
    }

    public String getPassword() {
        return password;
    }

    public String getChatGroupId() {
        return chatGroupId;
    }

    public String getCmdGroupId() {
        return cmdGroupId;
    }

    public int getMaxMemberLimit() {
        return maxMemberLimit;
    }

    public int getMaxMemberNum() {
        return maxMemberNum;
    }

    public String getClassLiveType() {
        return classLiveType;
    }

    public ClassSettingInfo getSettingInfo() {
        return settingInfo;
    }


    public List<CoursewareInfo> getCoursewareInfos() {
        return coursewareInfos;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public String getCheckInId() {
        return checkInId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getAssistantId() {
        return assistantId;
    }

    public String getSupervisorId() {
        return supervisorId;
    }

    public String getClassVideoType() {
        return classVideoType;
    }

    public String getClassIntroduction() {
        return classIntroduction;
    }

    @Override
    public String toString() {
        return "ClassDetailInfo{" +
                "memberCount=" + memberCount +
                ", password='" + password + '\'' +
                ", chatGroupId='" + chatGroupId + '\'' +
                ", cmdGroupId='" + cmdGroupId + '\'' +
                ", maxMemberLimit=" + maxMemberLimit +
                ", maxMemberNum=" + maxMemberNum +
                ", classLiveType='" + classLiveType + '\'' +
                ", assistantId='" + assistantId + '\'' +
                ", supervisorId='" + supervisorId + '\'' +
                ", liveUrl='" + liveUrl + '\'' +
                ", checkInId='" + checkInId + '\'' +
                ", questionId='" + questionId + '\'' +
                ", classIntroduction='" + classIntroduction + '\'' +
                ", classVideoType='" + classVideoType + '\'' +
                ", settingInfo=" + settingInfo +
                ", coursewareInfos=" + Utils.listToString(coursewareInfos) +
                ", classCustomDataInfos=" + Utils.listToString(classCustomDataInfos) +
                '}';
    }
}
