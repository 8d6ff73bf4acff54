/*
 * Wraps a View's clicks as an RxJava Observable of Unit through ViewClickObservable. It also
 * offers a main-thread check that sends an observer an IllegalStateException and returns false
 * when called off the main thread.
 */
package com.baijiayun.live.ui

import android.os.Looper
import android.view.View

import io.reactivex.Observable
import io.reactivex.Observer

fun View.clicks(): Observable<Unit> = this.run {
    ViewClickObservable(this)
}


fun checkMainThread(observer: Observer<*>):Boolean{
    if (Looper.myLooper() != Looper.getMainLooper()) {
        observer.onError(IllegalStateException(
                "Expected to be called on the main thread but was " + Thread.currentThread().name))
        return false
    }
    return true;
}
