package com.sylario.frame.base.model

import com.sylario.frame.base.port.IBaseModel

/**
 * M 层
 */
open class BaseModel : IBaseModel
