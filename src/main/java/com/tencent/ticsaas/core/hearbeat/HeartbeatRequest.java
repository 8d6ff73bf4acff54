/*
 * Builds the JSON body of a report heartbeat that also carries the user's signature and a
 * report-data object. The nested builder collects the app id, user id, signature and report data.
 * Its build() hands the builder to the private constructor, which reads the token and class id
 * from the ClassroomManager config at that moment, so that config must be set before build() is
 * called. getParams and buildJsonString both let the parent fill the shared jsonObject first and
 * then add the two extra keys.
 */
package com.tencent.ticsaas.core.hearbeat;

import com.tencent.ticsaas.classroom.ClassroomManager;
import com.tencent.ticsaas.common.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The periodic heartbeat of the class: the report heartbeat with the user's signature and the
 * report data of the previous beat, built through {@link HeartbeatRequestBuilder}.
 */
public class HeartbeatRequest extends com.tencent.ticsaas.core.report.protocol.HeartbeatRequest {
    private final String userSig;
    private final JSONObject reportData;

    private HeartbeatRequest(HeartbeatRequestBuilder builder) {
        // The token and class id come from the current classroom config, not from the builder, so
        // they reflect whichever class the config holds when build() runs.
        super(builder.userId, ClassroomManager.getInstance().getConfig().getToken(),
                ClassroomManager.getInstance().getConfig().getClassId());
        // The parent constructor takes no app id, so it is set on the inherited field afterwards.
        this.sdkAppId = builder.sdkAppId;
        this.userSig = builder.userSig;
        this.reportData = builder.reportData;
    }

    public String getParams() {
        return buildJsonString();
    }

    @Override
    public String buildJsonString() {
        // The parent fills jsonObject first and the keys below are added to it; put replaces an
        // existing name, so a repeated call overwrites these keys rather than adding them again.
        super.buildJsonString();
        try {
            jsonObject.put("user_sig", userSig);
            // A null reportData removes the "report_data" name, since JSONObject.put with a null
            // value removes the mapping.
            jsonObject.put("report_data", reportData);
        } catch (JSONException e) {
            // A failed put is only logged, and the body is still returned without the keys that
            // were not added.
            Logger.e(TAG, "buildJsonString: ", e);
        }
        return jsonObject.toString();
    }

    public static class HeartbeatRequestBuilder {
        private int sdkAppId;
        private String userId;
        private String userSig;
        private JSONObject reportData;

        public HeartbeatRequestBuilder setSdkAppId(int sdkAppId) {
            this.sdkAppId = sdkAppId;
            return this;
        }

        public HeartbeatRequestBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public HeartbeatRequestBuilder setUserSig(String userSig) {
            this.userSig = userSig;
            return this;
        }

        public HeartbeatRequestBuilder setReportData(JSONObject reportData) {
            this.reportData = reportData;
            return this;
        }

        public HeartbeatRequest build() {
            return new HeartbeatRequest(this);
        }
    }
}
