package com.sylario.frame.base.port

/**
 * 连接 P与V 层的接口
 */
interface IMvpPresenter : ILifecycle {
    /**
     * Binds the view the presenter reports to.
     */
    fun setMvpView(view: IBaseView)
}
