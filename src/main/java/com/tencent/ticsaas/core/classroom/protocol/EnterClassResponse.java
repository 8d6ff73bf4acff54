/*
 * Turns the enter-class reply into an sdkappid plus class and member details. After the base parse
 * fills jsonObject, code and msg, a zero code leads to reading sdkappid. The "class_info" and
 * "member_info" objects are then handed to the preallocated TICClassInfo and TICUserInfo, which
 * fill themselves. The setters let callers replace those holders.
 */
package com.tencent.ticsaas.core.classroom.protocol;

import com.tencent.ticsaas.classroom.TICClassInfo;
import com.tencent.ticsaas.classroom.TICUserInfo;
import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.base.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class EnterClassResponse extends BaseResponse {

    /**
     * sdkAppId
     */
    private int sdkappid;

    /**
     * 教室信息
     */
    private TICClassInfo classInfo = new TICClassInfo();

    /**
     * 用户信息
     */
    private TICUserInfo userInfo = new TICUserInfo();

    @Override
    public void initFromJsonString(String jsonString) {
        super.initFromJsonString(jsonString);
        if (jsonObject == null) {
            Logger.e(TAG, "initFromJson: jsonObject == null");
            return;
        }

        if (code != 0) {
            Logger.e(TAG, "EnterClassResponse: error happen:" + msg);
            return;
        }

        // Steps run in order inside one try. If "class_info" is missing, sdkappid is already set,
        // but the JSONException skips the rest and userInfo stays unfilled.
        try {
            sdkappid = jsonObject.getInt("sdkappid");
            JSONObject jsonClassInfo = jsonObject.getJSONObject("class_info");
            classInfo.initFromJson(jsonClassInfo);

            JSONObject jsonMemberInfo = jsonObject.getJSONObject("member_info");
            userInfo.initFromJson(jsonMemberInfo);
        } catch (JSONException e) {
            Logger.e(TAG, "initFromJson: ", e);
        }
    }

    public int getSdkappid() {
        return sdkappid;
    }

    public void setSdkappid(int sdkappid) {
        this.sdkappid = sdkappid;
    }

    public TICClassInfo getClassInfo() {
        return classInfo;
    }

    public void setClassInfo(TICClassInfo classInfo) {
        this.classInfo = classInfo;
    }

    public TICUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(TICUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String toString() {
        return "EnterClassResponse{" +
                "sdkappid=" + sdkappid +
                ", classInfo=" + classInfo.toString() +
                ", userInfo=" + userInfo.toString() +
                '}';
    }
}
