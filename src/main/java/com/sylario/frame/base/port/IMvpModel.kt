package com.sylario.frame.base.port

/**
 * 连接 M与P 层的接口
 */
interface IMvpModel<M : IBaseModel> {
    /**
     * Class of the model type to be created.
     */
    fun initModel(): Class<out M>

    fun getModel(): M
}
