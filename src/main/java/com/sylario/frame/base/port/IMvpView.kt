/*
 * Declares a view's presenter class, which may be null, and its presenter instance.
 */
package com.sylario.frame.base.port

/**
 * 连接 V层的接口
 */
interface IMvpView<Presenter> {
    fun initPresenter(): Class<out Presenter>?

    fun getPresenter(): Presenter
}
