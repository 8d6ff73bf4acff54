/*
 * Adapts a View's clicks into an RxJava Observable. Subscribing creates one Listener that serves
 * as both the click handler and the subscription's Disposable. When checkMainThread returns false,
 * nothing is attached.
 */
package com.baijiayun.live.ui

import android.view.View
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

/**
 * Emits Unit on each click of the view while subscribed; disposing removes the click listener.
 */
class ViewClickObservable(private val view: View) : Observable<Unit>() {

    override fun subscribeActual(observer: Observer<in Unit>) {
        if (!checkMainThread(observer)) {
            return
        }
        val listener = Listener(view, observer)
        // onSubscribe runs before setOnClickListener, so the observer holds the disposable before
        // any click can call onNext; a later subscriber replaces this listener on the view.
        observer.onSubscribe(listener)
        view.setOnClickListener(listener)
    }

    private class Listener(
            private val view: View,
            private val observer: Observer<in Unit>
    ) : MainThreadDisposable(), View.OnClickListener {

        override fun onClick(v: View) {
            // Drops clicks that arrive after dispose but before onDispose has removed the
            // listener.
            if (!isDisposed) {
                observer.onNext(Unit)
            }
        }

        override fun onDispose() {
            view.setOnClickListener(null)
        }
    }
}
