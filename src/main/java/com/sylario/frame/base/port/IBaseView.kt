package com.sylario.frame.base.port

/**
 * V 层 的接口
 */
interface IBaseView
