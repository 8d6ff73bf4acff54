/*
 * Contract for fetching an agency's brief info for one SDK app id.
 */
package com.tencent.ticsaas.core.institution;

import com.tencent.ticsaas.common.callback.Callback;

public interface AgencyInterface {

    void getAgencyBriefInfo(int sdkAppId, Callback callback);
}
