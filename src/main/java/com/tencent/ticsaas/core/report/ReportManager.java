/*
 * Sends report requests and drives a periodic heartbeat. Heartbeat, custom and event reports each
 * pass their request to handleRequest under the "report" module name, then hand the raw reply with
 * a fresh response object to handleResponse. startHeartbeatReport registers a broadcast receiver
 * and schedules a repeating alarm that fires a broadcast; each delivery runs sendHeartbeatRequest,
 * whose failures reach the error listener. stopHeartbeatReport undoes both, and the shared
 * PendingIntent and registration flag let it cancel the same alarm and avoid unregistering twice.
 */
package com.tencent.ticsaas.core.report;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.tencent.ticsaas.Config;
import com.tencent.ticsaas.classroom.ClassroomManager;
import com.tencent.ticsaas.common.callback.Callback;
import com.tencent.ticsaas.common.callback.CallbackHandler;
import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.base.BaseManager;
import com.tencent.ticsaas.core.base.NormalReponse;
import com.tencent.ticsaas.core.member.protocol.QueryMemberListResponse;
import com.tencent.ticsaas.core.report.protocol.CustomReportRequest;
import com.tencent.ticsaas.core.report.protocol.HeartbeatRequest;
import com.tencent.ticsaas.core.report.protocol.ReportEvent;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 上报模块实现类
 */

public class ReportManager extends BaseManager implements ReportInterface {
    /**
     * The broadcast action that ties the alarm's intent to the receiver's filter; both must use
     * this same string.
     */
    private static final String ACTION_HEARTBEAT = "com.tencent.tic.core.report.ReportManager.heartbeat";
    private Context context;
    /**
     * Tracks whether the receiver is registered so stop only unregisters once; Android throws
     * IllegalArgumentException when unregistering a receiver that is not registered.
     */
    private AtomicBoolean isRegister = new AtomicBoolean(false);
    /**
     * Created once and reused, so the alarm set in start and the one cancelled in stop match.
     */
    private PendingIntent pendingIntent;
    private OnHeartbeatErrorListener onHeartbeatErrorListener;

    public ReportManager(Config config, Context context) {
        super(config);
        this.context = context;
    }

    /**
     * 开始心跳上报
     *
     * @param heartbeatInterval 心跳上报时间间隔
     */
    public void startHeartbeatReport(int heartbeatInterval, OnHeartbeatErrorListener listener) {
        // The listener is stored before scheduling so errors from the first heartbeat can reach
        // it.
        onHeartbeatErrorListener = listener;

        //注册心跳广播接收器
        IntentFilter filter = new IntentFilter(ACTION_HEARTBEAT);
        // Registered before the alarm is set so the first broadcast has a receiver.
        context.registerReceiver(heartbeatBroadcastReceiver, filter);

        if (pendingIntent == null) {
            Intent intent = new Intent(ACTION_HEARTBEAT);
            //用于发送心跳广播的 PendingIntent
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // heartbeatInterval is in milliseconds for setRepeating, so 5000 gives a broadcast about
        // every five seconds; the platform may deliver repeating alarms inexactly.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        //设置定时器，任务为该 PendingIntent
        alarmManager.setRepeating(AlarmManager.RTC, SystemClock.elapsedRealtime(),
                heartbeatInterval, pendingIntent);
        Logger.i(TAG, "startHeartbeatReport");
        isRegister.set(true);
    }


    /**
     * 停止心跳上报
     */
    public void stopHeartbeatReport() {
        // Clearing the listener first means a heartbeat that fails after stop is only logged.
        onHeartbeatErrorListener = null;

        // 取消心跳广播接收器
        if (isRegister.get()) {
            context.unregisterReceiver(heartbeatBroadcastReceiver);
            isRegister.set(false);
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // When start was never called, pendingIntent is null and there is no alarm to cancel.
        if (alarmManager == null || pendingIntent == null) {
            Logger.e(TAG, "stopHeartbeatReport: alarmManager == null");
            return;
        }

        // 取消定时器
        alarmManager.cancel(pendingIntent);
        Logger.i(TAG, "stopHeartbeatReport");
    }

    private void sendHeartbeatRequest() {
        // Credentials and class id come from the classroom manager's config at each tick, not from
        // this manager's own config, so changes apply to the next heartbeat.
        Config config = ClassroomManager.getInstance().getConfig();
        String userId = config.getUserId();
        String token = config.getToken();
        int classId = config.getClassId();

        heartbeat(new HeartbeatRequest(userId, token, classId), new Callback() {
            @Override
            public void onSuccess(Object data) {
                Logger.i(TAG, "heartbeat##onSuccess: " + data);
            }

            @Override
            public void onError(String moduleName, int errCode, String errMsg) {
                Logger.e(TAG, "heartbeat##onError: errCode: " + errCode + ", errMsg: " + errMsg);
                // Only heartbeats sent by the alarm reach the listener; direct calls to heartbeat
                // report errors through their own callback.
                if (onHeartbeatErrorListener != null) {
                    onHeartbeatErrorListener.onHeartbeatError(errCode, errMsg);
                }
            }
        });
    }


    @Override
    public void heartbeat(@NonNull HeartbeatRequest request, final Callback callback) {
        // Heartbeat replies are parsed as NormalReponse, the same type used for event reports.
        handleRequest("report", request, new Callback() {
            @Override
            public void onSuccess(Object data) {
                onHeartbeatResponse((String) data);
            }

            @Override
            public void onError(String moduleName, int errCode, String errMsg) {
                CallbackHandler.notifyError(callback,
                        "document",
                        errCode,
                        errMsg
                );
            }

            public void onHeartbeatResponse(String response) {
                handleResponse("report", response, new NormalReponse(), callback);
            }
        });
    }

    @Override
    public void customReport(@NonNull CustomReportRequest request, final Callback callback) {
        handleRequest("report", request, new Callback() {
            @Override
            public void onSuccess(Object data) {
                onCustomReportResponse((String) data);
            }

            @Override
            public void onError(String moduleName, int errCode, String errMsg) {
                CallbackHandler.notifyError(callback,
                        "document",
                        errCode,
                        errMsg
                );
            }

            public void onCustomReportResponse(String response) {
                handleResponse("report", response, new QueryMemberListResponse(), callback);
            }
        });
    }

    @Override
    public void reportEvent(final ReportEvent reportEvent, final Callback callback) {
        handleRequest("report", reportEvent, new Callback() {
            @Override
            public void onSuccess(Object data) {
                onReportEventResponse((String) data);
            }

            @Override
            public void onError(String moduleName, int errCode, String errMsg) {
                CallbackHandler.notifyError(callback,
                        "document",
                        errCode,
                        errMsg
                );
            }

            public void onReportEventResponse(String response) {
                handleResponse("report", response, new NormalReponse(), callback);
            }
        });
    }

    /**
     * Created with the manager, so the same instance is registered and later unregistered; each
     * broadcast sends one heartbeat.
     */
    private BroadcastReceiver heartbeatBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            sendHeartbeatRequest();
        }
    };

    /**
     * Receives the error code and message of a failed periodic heartbeat.
     */
    public interface OnHeartbeatErrorListener {
        void onHeartbeatError(int errCode, String errMsg);
    }
}
