/*
 * Declares submitting answers and querying question or check-in details for a class, each result
 * delivered through a Callback.
 */
package com.tencent.ticsaas.core.question;

import com.tencent.ticsaas.common.callback.Callback;

/**
 * 答题模块
 */

public interface QuestionInterface {

    void answer(int classId, String questionId, String[] answers, Callback callback);

    void infoQuestion(int classId, String questionId, String repeatToken, Callback callback);

    void infoCheckIn(int classId, String checkInId, Callback callback);
}
