/*
 * Parses the agency brief-info reply into an app id, a name and an icon URL. These are read only
 * when the base parse produced a JSON object with code 0.
 */
package com.tencent.ticsaas.core.institution.protocol;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.base.BaseResponse;

import org.json.JSONException;

public class AgencyBriefInfoResponse extends BaseResponse {

    private int sdkAppId;
    private String name;
    private String iconUrl;

    @Override
    public void initFromJsonString(String jsonStr) {
        super.initFromJsonString(jsonStr);
        if (jsonObject == null) {
            return;
        }
        // On a non-zero code, all three fields keep their defaults: 0 for the id and null for the
        // strings.
        if (0 != code) {
            Logger.e(TAG, "initFromJsonString: get error code:" + code);
            return;
        }
        // Fields are read in order, so a missing "name" leaves sdkAppId set while name and iconUrl
        // stay null.
        try {
            sdkAppId = jsonObject.getInt("sdkappid");
            name = jsonObject.getString("name");
            iconUrl = jsonObject.getString("icon");

        } catch (JSONException e) {
            Logger.e(TAG, "initFromJson: ", e);
        }
    }

    public int getSdkAppId() {
        return sdkAppId;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public String toString() {
        return "AgencyBriefInfoResponse{" +
                "sdkAppId=" + sdkAppId +
                ", name='" + name + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                '}';
    }
}
