package com.zenbeno.learnbai.net;

/**
 * The two result callbacks of HttpObserver. They are declared in Java so that a Kotlin override
 * may take the message as String or String? and the bean as T or T?.
 */
public abstract class HttpCallback<T> {

    /**
     * A reply whose code is 2000 (NetObserver.RESPONSE_SUCCEED).
     */
    public abstract void onNext(int code, String message, T bean);

    /**
     * 多数错误都要吐司。特殊错误处理请重写.
     * Left empty on purpose, since the toast is already handled in dealError.
     */
    public void onError(int errType, String errMessage) {
        //默认错误处理，如需特殊处理重写这这个方法。多数错误都有吐司，所以在super中实现。
    }
}
