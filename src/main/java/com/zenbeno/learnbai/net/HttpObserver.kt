/*
 * Base RxJava observer for HTTP calls. It checks connectivity on subscribe, can show a Loading
 * dialog, and turns any failure into a code and message for dealError. dealError can show a toast,
 * then forwards both values to the two-argument onError from HttpCallback. The dialog is created
 * in onSubscribe, its text is updated by onProgressChange, and it is dismissed by onComplete or
 * onError. onNext here does nothing, so subclasses handle results.
 */
package com.zenbeno.learnbai.net

import com.sylario.frame.entity.BaseEntity
import com.sylario.frame.util.NetworkUtil
import com.sylario.frame.util.ToastUtil
import com.sylario.frame.widget.dialog.Loading

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class HttpObserver<T : BaseEntity?>(
        private val isToast: Boolean? = true,
        private val isLoadDialog: Boolean? = false
) : HttpCallback<T>(), Observer<T> {

    private var loading: Loading? = null

    override fun onNext(httpResult: T) {
    }

    override fun onSubscribe(d: Disposable) {
        // With no network the subscription is disposed at once and no dialog is created.
        if (!NetworkUtil.isNetWorkAvailable()) {
            ToastUtil.showShort("网络异常,请检查您的网络")
            d.dispose()
        } else {
            // A null switch counts as its default: no loading dialog here, a toast in dealError.
            if (isLoadDialog == true) {
                loading = Loading()
                loading?.show()
            }
        }
    }

    override fun onComplete() {
        hideProgress()
    }

    override fun onError(e: Throwable) {
        hideProgress()
        if (NetworkUtil.isNetWorkAvailable()) {
            val errCode: Int
            val errMessage: String?
            if (e is Exception) {
                errCode = ExceptionHandler.handleException(e).code
                errMessage = ExceptionHandler.handleException(e).message
            } else {
                errCode = ExceptionHandler.ResponseThrowable(e, ExceptionHandler.ERROR.UNKNOWN).code
                errMessage = ExceptionHandler.ResponseThrowable(e, ExceptionHandler.ERROR.UNKNOWN).message
            }
            dealError(errCode, errMessage)
        } else {
            // When offline, ExceptionHandler is skipped and the code is always -2.
            dealError(-2, "网络异常,请检查您的网络")
        }
    }

    fun dealError(errCode: Int, errMessage: String?) {
        // Only an explicit false suppresses the toast; true or null shows it.
        if (isToast != false) ToastUtil.showShort(errMessage)
        onError(errCode, errMessage)
    }

    /******************************************************abstract方法: onNext(code, message, bean) and onError(errType, errMessage) are declared in HttpCallback */

    fun  onProgressChange(bytesWritten: Long, contentLength: Long) {
        // Does nothing without a dialog; for example, 300 of 1200 bytes shows "25%".
        loading?.let { it.setContent((bytesWritten * 100 / contentLength).toInt().toString() + "%") }
    }

    /**
     * 隐藏进度条
     */
    private fun hideProgress() {
        // Dismiss errors are swallowed so that onComplete and onError still finish.
        try {
            this.loading?.let { it.dismiss() }
            this.loading = null
        } catch (e: Exception) {
        }

    }

}
