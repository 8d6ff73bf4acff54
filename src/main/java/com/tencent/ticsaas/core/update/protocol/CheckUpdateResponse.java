/*
 * Parses a version-check reply into the latest version, a force-update flag, the platform and a
 * download URL. All fields keep their defaults when the base parse yields no JSON object or a
 * nonzero code.
 */
package com.tencent.ticsaas.core.update.protocol;

import android.util.Log;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.base.BaseResponse;

import org.json.JSONException;

public class CheckUpdateResponse extends BaseResponse {
    private String latestVersion;
    private boolean forceUpdate = false;
    private String platform;
    private String downloadUrl;

    @Override
    public void initFromJsonString(String jsonString) {
        super.initFromJsonString(jsonString);
        if (jsonObject == null) {
            return;
        }
        if (code != 0) {
            Logger.e(TAG, "initFromJsonString: get error code:" + code);
            return;
        }
        try {
            Log.i(TAG, "initFromJsonString: " + jsonObject.toString());
            // latest_version and force_update are required: if either throws JSONException, the
            // fields after it stay unset. platform and download_url use optString and come back as
            // an empty string when absent.
            latestVersion = jsonObject.getString("latest_version");
            forceUpdate = jsonObject.getBoolean("force_update");
            platform = jsonObject.optString("platform");
            downloadUrl = jsonObject.optString("download_url");
        } catch (JSONException e) {
            Logger.e(TAG, "initFromJson: ", e);
        }
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getPlatform() {
        return platform;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public String toString() {
        return "CheckUpdateResponse{" +
                "latestVersion='" + latestVersion + '\'' +
                ", forceUpdate=" + forceUpdate +
                ", platform='" + platform + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                '}';
    }
}
