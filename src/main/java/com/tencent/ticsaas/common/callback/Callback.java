/*
 * Receives one asynchronous result: a success value, or an error with module, code and message.
 */
package com.tencent.ticsaas.common.callback;

public interface Callback<T> {
    void onSuccess(T data);

    void onError(String module, int errorCode, String errorMsg);
}
