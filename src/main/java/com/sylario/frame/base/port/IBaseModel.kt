package com.sylario.frame.base.port

/**
 * M 层 的接口
 */
interface IBaseModel
