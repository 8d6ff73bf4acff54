package com.zenbeno.learnbai.bean

import com.sylario.frame.entity.BaseEntity

/**
 * Reply of /learn/app/curriculum/create200723: the room code.
 */
class CreateBjyClassBean : BaseEntity() {
    var data: DataBean? = null

    class DataBean {
        /**
         * The room code; null when the reply carries none.
         */
        var code: String? = null
    }
}
