package com.zenbeno.learnbai.bean

import com.sylario.frame.entity.BaseEntity

/**
 * Reply of learn/app/curriculum/getUserSig: the user signature for the classroom SDK.
 */
class UserSigBean : BaseEntity() {
    /**
     * Empty text when the reply has no data.
     */
    var data: String = ""
}
