package com.zenbeno.learnbai.bean

import com.sylario.frame.entity.BaseEntity

/**
 * Reply of learn/app/video/getVideoList read as open classes (type 1 free, 2 vip, else paid in
 * credit_hour).
 */
class OpenClassListBean : BaseEntity() {
    var data: DataBean? = null

    class DataBean {
        var list: List<ListBean>? = null
        var pageNumber: Int? = null

        class ListBean {
            var id: Int = 0
            var collect: Int = 0
            var image: String? = null
            var name: String? = null
            var intro: String? = null
            /**
             * Text, and meaningful only when type is neither 1 nor 2.
             */
            var credit_hour: String? = null
            var type: Int = 0
        }
    }
}
