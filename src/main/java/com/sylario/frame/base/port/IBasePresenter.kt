package com.sylario.frame.base.port

/**
 * P 层 的接口
 */
interface IBasePresenter<V : IBaseView> {
    /**
     * Returns the view this presenter works for.
     */
    fun getView(): V
}
