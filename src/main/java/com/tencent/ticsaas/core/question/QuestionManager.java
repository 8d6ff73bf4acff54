/*
 * Implements the answering operations by turning each call into a protocol request built from the
 * configured user id and token plus the caller's arguments. Each method hands that request to the
 * inherited handleRequest with an inner callback. On success the inner callback takes the raw
 * response string and passes it, a fresh typed response object and the caller's callback to
 * handleResponse. On failure it forwards the error code and message to the caller. Answers and
 * question details share the "question" module name, while check-in queries use "checkIn".
 */
package com.tencent.ticsaas.core.question;

import com.tencent.ticsaas.Config;
import com.tencent.ticsaas.common.callback.Callback;
import com.tencent.ticsaas.common.callback.CallbackHandler;
import com.tencent.ticsaas.core.base.BaseManager;
import com.tencent.ticsaas.core.question.protocol.AnswerRequest;
import com.tencent.ticsaas.core.question.protocol.AnswerResponse;
import com.tencent.ticsaas.core.question.protocol.CheckInInfoResponse;
import com.tencent.ticsaas.core.question.protocol.CheckInRequest;
import com.tencent.ticsaas.core.question.protocol.QuestionInfoRequest;
import com.tencent.ticsaas.core.question.protocol.QuestionInfoResponse;

/**
 * 答题模块接口实现类
 */

public class QuestionManager extends BaseManager implements QuestionInterface {

    /**
     * The base class keeps the config; userId and token are read from it on each call, so updated
     * credentials apply to the next request.
     */
    public QuestionManager(Config config) {
        super(config);
    }

    @Override
    public void answer(int classId, String questionId, String[] answer, final Callback callback) {
        // The answers array goes into the request unchanged, so its order and contents are what
        // the server receives.
        handleRequest("question", new AnswerRequest(config.getUserId(), config.getToken(),
                classId, questionId, answer), new Callback() {
            @Override
            public void onSuccess(Object data) {
                // The request layer must deliver the response body as a String; any other type
                // would throw ClassCastException here.
                onAnswerResponse((String) data);
            }

            @Override
            public void onError(String moduleName, int errCode, String errMsg) {
                CallbackHandler.notifyError(callback,
                        "document",
                        errCode,
                        errMsg
                );
            }

            public void onAnswerResponse(String response) {
                // A new AnswerResponse per reply keeps parsed fields from leaking between calls,
                // since its answer list only grows.
                handleResponse("question", response, new AnswerResponse(), callback);
            }
        });
    }

    @Override
    public void infoQuestion(int classId, String questionId, String repeatToken, final Callback callback) {
        handleRequest("question", new QuestionInfoRequest(config.getUserId(), config.getToken(),
                classId, questionId), new Callback() {
            @Override
            public void onSuccess(Object data) {
                onQuestionInfoResponse((String) data);
            }

            @Override
            public void onError(String moduleName, int errCode, String errMsg) {
                CallbackHandler.notifyError(callback,
                        "document",
                        errCode,
                        errMsg
                );
            }

            public void onQuestionInfoResponse(String response) {
                handleResponse("question", response, new QuestionInfoResponse(), callback);
            }
        });
    }

    @Override
    public void infoCheckIn(int classId, String checkInId, final Callback callback) {
        handleRequest("checkIn", new CheckInRequest(config.getUserId(), config.getToken(),
                classId, checkInId), new Callback() {
            @Override
            public void onSuccess(Object data) {
                onCheckInResponse((String) data);
            }

            @Override
            public void onError(String moduleName, int errCode, String errMsg) {
                CallbackHandler.notifyError(callback,
                        "document",
                        errCode,
                        errMsg
                );
            }

            public void onCheckInResponse(String response) {
                handleResponse("checkIn", response, new CheckInInfoResponse(), callback);
            }
        });
    }
}
