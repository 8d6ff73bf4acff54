package com.tencent.ticsaas.core.action;

/**
 * A received "cancel_question".
 */
public class CancelQuestionEvent extends Action {
}
