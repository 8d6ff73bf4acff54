package com.zenbeno.learnbai.bean

import com.sylario.frame.entity.BaseEntity

/**
 * Reply of learn/app/curriculum/create: the room address and account.
 */
class CreateClassBean : BaseEntity() {
    var data: DataBean? = null

    class DataBean {
        var url: String? = null
        /**
         * A numeric account id that reads as 0 when missing.
         */
        var account_id: Int = 0
    }
}
