/*
 * Adapts an RxJava Observer for file transfers. Each emitted item goes to onUpLoadSuccess, each
 * error goes to onUpLoadFail, and byte counts passed to onProgressChange become a percentage
 * handed to onProgress. The completion flag is cleared on subscribe and set on completion, and it
 * keeps progress below 100 until the stream finishes.
 */
package com.zenbeno.learnbai.net

import com.sylario.frame.entity.BaseEntity
import com.sylario.frame.widget.dialog.Loading

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 文件上传/下载 的观察者基类
 */
abstract class HttpFileObserver<T : BaseEntity?>(private var isToast: Boolean? = true, private var isLoadDialog: Boolean? = false) : Observer<T> {

    /**
     * 操作是否完成
     */
    private var isComplete = false
    /**
     * 对话框显示百分比
     */
    private var progress = 0

    abstract fun onUpLoadSuccess(t: T?)

    abstract fun onUpLoadFail(e: Throwable)

    abstract fun onProgress(progress: Int)

    private var loading: Loading? = null

    override fun onSubscribe(d: Disposable) {
        isComplete = false
    }

    override fun onNext(t: T) {
        onUpLoadSuccess(t)
    }

    override fun onError(e: Throwable) {
        onUpLoadFail(e)
    }

    override fun onComplete() {
        hideProgress()
        isComplete = true
    }

    /**
     * 更新进度
     * @param bytesWritten  已上传的字节数
     * @param contentLength 总字节数
     */
    fun onProgressChange(bytesWritten: Long, contentLength: Long) {
        // Integer percentage: 512 of 2048 bytes gives 25. contentLength must be non-zero, or the
        // Long division throws.
        var p = (bytesWritten * 100 / contentLength).toInt()
        // Holds at 99 until onComplete, so 100 is reported only after completion.
        if (p >= 100 && !isComplete) {
            p = 99
        }
        // Progress only rises: a later 40 after 60 still reports 60.
        if (p >= progress) {
            progress = p
        }
        onProgress(progress)
    }

    /**
     * 隐藏进度条
     */
    private fun hideProgress() {
        try {
            loading?.dismiss()
            loading = null
        } catch (e: Exception) {
        }
    }

}
