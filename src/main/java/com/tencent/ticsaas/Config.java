/*
 * Holds one classroom session's settings and state: app and account ids, user credentials, class
 * and group ids, and the class-on, entered and banned flags. Values are filled by chained setters
 * or copied from a ClassOption by initFromClassOption. Role checks compare userId with teacherId
 * and assistantId, and getRole falls back to one of those checks when no role was set. reset
 * clears only the three flags, so identity and class data survive it for reuse.
 */
package com.tencent.ticsaas;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.ticsaas.classroom.ClassOption;
import com.tencent.ticsaas.core.classroom.ClassDetailInfo;

/**
 * Each setter returns this cast to Self, so a subclass declared as Sub extends Config<Sub> keeps
 * its own type through chained calls; the cast is unchecked, so a wrong type argument fails only
 * at the call site with a ClassCastException.
 */
public class Config<Self extends Config<Self>> {
    private static final String TAG = "Config";
    /**
     * agencyId and maxMemberLimit start at 0 and stay there unless their setters are called.
     */
    private int agencyId = 0;
    private String appName = "互动课堂";
    private int sdkAppId = 0;
    private int accountType;
    /**
     * Starts as "" rather than null because isTeacherOrAssistant calls userId.equals without a
     * null check; setUserId(null) makes that method throw NullPointerException.
     */
    private String userId = "";
    private String userToken;
    private String nickName;
    private String userSig;
    private String privateMapKey;
    private String token;
    private String role;
    private int classId;
    /**
     * The role ids default to "" so that isTeacher's emptiness check returns false before any
     * teacher is known.
     */
    private String teacherId = "";
    private String chatGroupId;
    private String classPassword;
    private String cmdGroupId;
    private String iconUrl;
    private String assistantId = "";
    private String supervisorId = "";
    /**
     * These three flags are the only fields cleared by reset.
     */
    private boolean classOn = false;
    private boolean enter = false;
    private boolean banned = false;
    /**
     * 课程的混流参数
     */
    private String classLiveType;
    /**
     * 课程类型
     */
    private String classType = "";
    private int maxMemberLimit = 0;
    private ClassDetailInfo classInfo;

    /**
     * Only sdkAppId and accountType are taken here; every other field keeps its default until a
     * setter or initFromClassOption runs.
     */
    public Config(int sdkAppId, int accountType) {
        this.sdkAppId = sdkAppId;
        this.accountType = accountType;
    }

    /**
     * Requires a non-null option whose getVideoParam() is non-null, since it is dereferenced three
     * times; it overwrites classId, userId, userSig and privateMapKey and leaves every other field
     * untouched.
     */
    public void initFromClassOption(ClassOption option) {
        classId = option.getClassId();
        userId = option.getVideoParam().getUserId();
        userSig = option.getVideoParam().getUserSig();
        privateMapKey = option.getVideoParam().getPrivateMapKey();
    }

    public int getAgencyId() {
        return agencyId;
    }

    public Self setAgencyId(int agencyId) {
        this.agencyId = agencyId;
        return (Self) this;
    }

    public String getAppName() {
        return appName;
    }

    public Self setAppName(String appName) {
        this.appName = appName;
        return (Self) this;
    }

    public int getSdkAppId() {
        return sdkAppId;
    }

    public Self setSdkAppId(int sdkAppId) {
        this.sdkAppId = sdkAppId;
        return (Self) this;
    }

    public int getAccountType() {
        return accountType;
    }

    public Self setAccountType(int accountType) {
        this.accountType = accountType;
        return (Self) this;
    }

    public int getClassId() {
        return classId;
    }

    public Self setClassId(int classId) {
        this.classId = classId;
        return (Self) this;
    }

    public String getClassPassword() {
        return classPassword;
    }

    public Self setClassPassword(String classPassword) {
        this.classPassword = classPassword;
        return (Self) this;
    }

    public String getUserId() {
        return userId;
    }

    public Self setUserId(String userId) {
        this.userId = userId;
        // The new id is logged on every call, including repeats of the same value.
        Log.i(TAG, "setUserId: "+userId);
        return (Self) this;
    }

    public String getUserToken() {
        return userToken;
    }

    public Self setUserToken(String userToken) {
        this.userToken = userToken;
        return (Self) this;
    }

    public String getNickName() {
        return nickName;
    }

    public Self setNickName(String nickName) {
        this.nickName = nickName;
        return (Self) this;
    }

    public String getUserSig() {
        return userSig;
    }

    public Self setUserSig(String userSig) {
        this.userSig = userSig;
        return (Self) this;
    }

    public String getPrivateMapKey() {
        return privateMapKey;
    }

    public Self setPrivateMapKey(String privateMapKey) {
        this.privateMapKey = privateMapKey;
        return (Self) this;
    }

    public String getToken() {
        return token;
    }

    public Self setToken(String token) {
        this.token = token;
        return (Self) this;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public Self setTeacherId(String teacherId) {
        this.teacherId = teacherId;
        return (Self) this;
    }

    public String getAssistantId() {
        return assistantId;
    }

    public Self setAssistantId(String assistantId) {
        this.assistantId = assistantId;
        return (Self) this;
    }

    public String getSupervisorId() {
        return supervisorId;
    }

    public Self setSupervisorId(String supervisorId) {
        this.supervisorId = supervisorId;
        return (Self) this;
    }

    public String getChatGroupId() {
        return chatGroupId;
    }

    public Self setChatGroupId(String chatGroupId) {
        this.chatGroupId = chatGroupId;
        return (Self) this;
    }

    public String getCmdGroupId() {
        return cmdGroupId;
    }

    public Self setCmdGroupId(String cmdGroupId) {
        this.cmdGroupId = cmdGroupId;
        return (Self) this;
    }

    /**
     * Returns false when either id is null or empty, so two unset ids never count as a match; for
     * example teacherId "t1" and userId "t1" give true, while userId "" gives false.
     */
    public boolean isTeacher() {
        if (!TextUtils.isEmpty(teacherId) && !TextUtils.isEmpty(userId)) {
            return teacherId.equals(userId);
        }
        return false;
    }

    /**
     * Plain string equality against either id, without isTeacher's emptiness checks, so userId
     * must be non-null.
     */
    public boolean isTeacherOrAssistant() {
        return userId.equals(teacherId) || userId.equals(assistantId);
    }

    /**
     * An explicitly set non-empty role always wins; otherwise the role is derived from isTeacher,
     * so an assistant gets "student" unless setRole was called.
     */
    public String getRole() {
        if (TextUtils.isEmpty(role)) {
            return isTeacher() ? "teacher" : "student";
        } else {
            return role;
        }
    }

    public boolean isClassOn() {
        return classOn;
    }

    public Self setClassOn(boolean classOn) {
        Log.i(TAG, "setClassOn: "+classOn);
        this.classOn = classOn;
        return (Self) this;
    }

    public boolean isEnter() {
        return enter;
    }

    public Self setEnter(boolean enter) {
        this.enter = enter;
        return (Self) this;
    }

    public Self setRole(String role) {
        this.role = role;
        return (Self) this;
    }

    public ClassDetailInfo getClassInfo() {
        return classInfo;
    }

    public Self setClassInfo(ClassDetailInfo classInfo) {
        this.classInfo = classInfo;
        return (Self) this;
    }

    public Self setMaxMemberLimit(int maxMemberLimit) {
        this.maxMemberLimit = maxMemberLimit;
        return (Self) this;
    }

    public int getMaxMemberLimit() {
        return maxMemberLimit;
    }

    /**
     * 获取课程混流样式.
     */
    public String getClassLiveType() {
        return classLiveType;
    }

    public Self setClassLiveType(String classLiveType) {
        this.classLiveType = classLiveType;
        return (Self) this;
    }

    /**
     * True only when classLiveType is exactly "close"; a null or unset value gives false because
     * the constant is on the left side of equals.
     */
    public boolean shouldShowSubStream() {
        return "close".equals(classLiveType);
    }

    /**
     * 获取课程类型.
     */
    public String getClassType() {
        return classType;
    }

    public Self setClassType(String classType) {
        this.classType = classType;
        return (Self) this;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Self setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return (Self) this;
    }

    /**
     * The chained assignment sets enter, banned and classOn to false in one statement, while ids,
     * credentials, role and classInfo are kept.
     */
    public void reset() {
        enter = banned = classOn = false;
    }

    @Override
    public String toString() {
        // Fields appear in declaration order; appName, privateMapKey, classPassword, assistantId,
        // supervisorId, maxMemberLimit and classInfo are left out.
        return "Config{" +
                "agencyId=" + agencyId +
                ", sdkAppId=" + sdkAppId +
                ", accountType=" + accountType +
                ", userId='" + userId + '\'' +
                ", userToken='" + userToken + '\'' +
                ", nickName='" + nickName + '\'' +
                ", userSig='" + userSig + '\'' +
                ", token='" + token + '\'' +
                ", role='" + role + '\'' +
                ", classId=" + classId +
                ", teacherId='" + teacherId + '\'' +
                ", chatGroupId='" + chatGroupId + '\'' +
                ", cmdGroupId='" + cmdGroupId + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", classOn=" + classOn +
                ", enter=" + enter +
                ", banned=" + banned +
                ", classLiveType='" + classLiveType + '\'' +
                ", classType='" + classType + '\'' +
                '}';
    }
}
