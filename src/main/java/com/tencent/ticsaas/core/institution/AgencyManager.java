/*
 * Fetches an agency's brief info. The request goes out through the base manager's handleRequest
 * under the "business" module. On success, the raw reply is handed to handleResponse together with
 * a fresh AgencyBriefInfoResponse, which parses it and notifies the caller's callback.
 */
package com.tencent.ticsaas.core.institution;

import com.tencent.ticsaas.Config;
import com.tencent.ticsaas.common.callback.Callback;
import com.tencent.ticsaas.common.callback.CallbackHandler;
import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.base.BaseManager;
import com.tencent.ticsaas.core.institution.protocol.AgencyBriefInfoRequest;
import com.tencent.ticsaas.core.institution.protocol.AgencyBriefInfoResponse;

public class AgencyManager extends BaseManager implements AgencyInterface {

    public AgencyManager(Config config) {
        super(config);
    }

    @Override
    public void getAgencyBriefInfo(int sdkAppId, final Callback callback) {
        AgencyBriefInfoRequest request = new AgencyBriefInfoRequest(sdkAppId);
        Logger.i(TAG, "getAgencyBriefInfo : " + request.toString());
        handleRequest("business", request, new Callback<String>() {

            @Override
            public void onSuccess(String result) {
                // A new response object per reply keeps fields from one call out of the next.
                AgencyBriefInfoResponse response = new AgencyBriefInfoResponse();
                handleResponse("business", result, response, callback);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // Transport errors skip parsing and go straight to the caller, tagged "business",
                // with the original code and message.
                CallbackHandler.notifyError(
                        callback, "business", errCode, errMsg);
            }
        });
    }
}
