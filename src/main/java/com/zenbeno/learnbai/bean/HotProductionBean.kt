/*
 * Wraps one page of videos with type, watch_number and collect per entry.
 */
package com.zenbeno.learnbai.bean

import com.sylario.frame.entity.BaseEntity

/**
 * Reply of learn/app/video/getVideoList read as hot works (type 1 is free).
 */
class HotProductionBean : BaseEntity() {
    /**
     * Null until a reply fills it.
     */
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
            var type: Int = 0
            /**
             * An Int count, defaulting to 0 when the reply omits it.
             */
            var watch_number: Int = 0
        }
    }
}
