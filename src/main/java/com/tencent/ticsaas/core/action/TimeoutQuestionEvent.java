package com.tencent.ticsaas.core.action;

/**
 * A received "timeout_question".
 */
public class TimeoutQuestionEvent extends Action {
}
