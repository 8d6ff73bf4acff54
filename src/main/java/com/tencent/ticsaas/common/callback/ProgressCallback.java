/*
 * Asynchronous result listener that also receives integer progress updates.
 */
package com.tencent.ticsaas.common.callback;

public interface ProgressCallback<T> {
    void onPrgress(int progress);

    void onSuccess(T data);

    void onError(String module, int code, String msg);
}
