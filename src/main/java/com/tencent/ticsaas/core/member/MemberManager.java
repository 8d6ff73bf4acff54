/*
 * Runs the member calls of a classroom: listing members page by page, joining a room and quitting
 * it. Each method builds a protocol request from the user id and token and sends it through the
 * base manager's handleRequest under the "member" module. On success, handleResponse parses the
 * raw reply into a fresh typed response and notifies the caller's callback. Transport errors go to
 * CallbackHandler.notifyError without parsing. queryMemberList and join read the config from the
 * ClassroomManager singleton at call time, while quit uses the config held by this manager.
 */
package com.tencent.ticsaas.core.member;

import com.tencent.ticsaas.Config;
import com.tencent.ticsaas.classroom.ClassroomManager;
import com.tencent.ticsaas.common.callback.Callback;
import com.tencent.ticsaas.common.callback.CallbackHandler;
import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.Business;
import com.tencent.ticsaas.core.base.BaseManager;
import com.tencent.ticsaas.core.base.NormalReponse;
import com.tencent.ticsaas.core.member.protocol.JoinRequest;
import com.tencent.ticsaas.core.member.protocol.JoinResponse;
import com.tencent.ticsaas.core.member.protocol.QueryMemberListRequest;
import com.tencent.ticsaas.core.member.protocol.QueryMemberListResponse;
import com.tencent.ticsaas.core.member.protocol.QuitRequest;
import com.tencent.ticsaas.core.permission.AudioManager;

public class MemberManager extends BaseManager implements MemberInterface {

    public MemberManager(Config config) {
        super(config);
    }

    @Override
    public void queryMemberList(int nextIndex, final Callback callback) {
        Config config = ClassroomManager.getInstance().getConfig();

        QueryMemberListRequest request = new QueryMemberListRequest(
                config.getUserId(), config.getToken(), config.getClassId());
        // Only the starting index is set here; user, token and class come from the config read
        // just above.
        request.setNextIndex(nextIndex);

        handleRequest("member", request, new Callback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse("member", result,
                        new QueryMemberListResponse(), callback);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                CallbackHandler.notifyError(
                        callback, "document", errCode, errMsg);
            }
        });
    }

    @Override
    public void join(int roomID, final Callback callback) {
        Config config = ClassroomManager.getInstance().getConfig();

        // The room comes from the argument rather than the config, while the password is the
        // config's class password.
        JoinRequest request = new JoinRequest(
                config.getUserId(), config.getToken(), roomID);
        // Speaker and mic states are sampled from AudioManager at the moment join is called and
        // mapped to Business.DEVICE_STATUS_ON or DEVICE_STATUS_OFF, so the request carries the
        // local device state as it is then.
        request.setPassword(config.getClassPassword())
                .setClientType(1)
                .setSpeakerStatus(AudioManager.getInstance().isSpeakerEnabled() ? Business.DEVICE_STATUS_ON : Business.DEVICE_STATUS_OFF)
                .setMicStatus(AudioManager.getInstance().isMicEnabled() ? Business.DEVICE_STATUS_ON : Business.DEVICE_STATUS_OFF);
        handleRequest("member", request, new Callback<String>() {
            @Override
            public void onSuccess(String result) {
                // JoinResponse parses the role, the stored user status and the member permission
                // list.
                handleResponse("member", result,
                        new JoinResponse(), callback);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                CallbackHandler.notifyError(
                        callback, "member", errCode, errMsg);
            }
        });
    }

    @Override
    public void quit(int roomID, final Callback callback) {
        // Unlike the other two calls, identity here comes from this manager's own config rather
        // than the ClassroomManager singleton, so the two must hold the same user for quit to act
        // for that user.
        final QuitRequest request = new QuitRequest(config.getUserId(), config.getToken(), roomID);
        handleRequest("member", request, new Callback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.i(TAG, "member/quit onSuccess: ");
                // Quit expects nothing beyond the generic code and message, so a plain
                // NormalReponse is enough.
                handleResponse("member", result,
                        new NormalReponse(), callback);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                CallbackHandler.notifyError(
                        callback, "document", errCode, errMsg);
            }
        });
    }
}
