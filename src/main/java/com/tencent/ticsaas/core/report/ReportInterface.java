/*
 * Declares the reporting calls: a heartbeat, a custom report and an event report, each taking a
 * request object and answering through a Callback; the first two requests must not be null.
 */
package com.tencent.ticsaas.core.report;

import android.support.annotation.NonNull;

import com.tencent.ticsaas.common.callback.Callback;
import com.tencent.ticsaas.core.report.protocol.CustomReportRequest;
import com.tencent.ticsaas.core.report.protocol.HeartbeatRequest;
import com.tencent.ticsaas.core.report.protocol.ReportEvent;

/**
 * 上报模块
 */

public interface ReportInterface {

    void heartbeat(@NonNull HeartbeatRequest request, Callback callback);

    void customReport(@NonNull CustomReportRequest request, Callback callback);

    void reportEvent(ReportEvent reportEvent, Callback callback);
}
