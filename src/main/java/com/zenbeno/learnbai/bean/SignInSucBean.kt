package com.zenbeno.learnbai.bean

import com.sylario.frame.entity.BaseEntity

/**
 * Reply of learn/app/signin/signIn: the credit earned.
 */
class SignInSucBean : BaseEntity() {
    /**
     * 0 when the reply omits data, the same as earning nothing.
     */
    var data: Int = 0
}
