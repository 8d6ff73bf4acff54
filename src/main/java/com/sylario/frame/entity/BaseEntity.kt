package com.sylario.frame.entity

import java.io.Serializable

/**
 * 网络返回的基类, {"code": 2000, "msg": "..."}; every response bean extends it.
 */
open class BaseEntity : Serializable {
    /**
     * Defaults to 0 until a value is set.
     */
    var code: Int = 0
    /**
     * Null until a value is set.
     */
    var msg: String? = null
}
