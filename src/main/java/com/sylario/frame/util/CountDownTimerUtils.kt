/*
 * Fluent wrapper around Android's CountDownTimer. The setters store the duration and the two
 * delegates, and start builds a fresh timer from them that ticks every 1000 ms. The delegates are
 * read from the fields at each callback, so setting one after start still takes effect.
 */
package com.sylario.frame.util

import android.os.CountDownTimer

/**
 * 倒计时工具类, ticking once a second:
 * CountDownTimerUtils.getCountDownTimer().setMillisInFuture(60000).setFinishDelegate { }.setTickDelegate { }.start()
 */
class CountDownTimerUtils {

    companion object {
        @JvmStatic
        fun getCountDownTimer(): CountDownTimerUtils = CountDownTimerUtils()
    }

    fun interface FinishDelegate {
        fun onFinish()
    }

    fun interface TickDelegate {
        fun onTick(millisUntilFinished: Long)
    }

    private var mMillisInFuture: Long = 0

    private var mFinishDelegate: FinishDelegate? = null

    private var mTickDelegate: TickDelegate? = null

    private var mTimer: CountDownTimer? = null

    fun setMillisInFuture(millisInFuture: Long): CountDownTimerUtils {
        mMillisInFuture = millisInFuture
        return this
    }

    fun setFinishDelegate(delegate: FinishDelegate): CountDownTimerUtils {
        mFinishDelegate = delegate
        return this
    }

    fun setTickDelegate(delegate: TickDelegate): CountDownTimerUtils {
        mTickDelegate = delegate
        return this
    }

    fun start(): CountDownTimerUtils {
        // Cancels a timer left from an earlier start, so a second start does not leave two timers
        // calling the delegates.
        mTimer?.cancel()
        // With setMillisInFuture(60000), onTick first gets about 60000, then roughly one less
        // second each tick, and onFinish follows about a minute later.
        mTimer = object : CountDownTimer(mMillisInFuture, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                mTickDelegate?.onTick(millisUntilFinished)
            }

            override fun onFinish() {
                mFinishDelegate?.onFinish()
            }
        }.start()
        return this
    }

    fun cancel() {
        mTimer?.cancel()
        // Clearing the field makes a later cancel or start skip the timer that has already
        // stopped.
        mTimer = null
    }
}
