package com.zenbeno.learnbai.bean

import com.sylario.frame.entity.BaseEntity

/**
 * Reply of learn/app/orders/getOrdersList for open class orders (v_id is the open class id).
 */
class OpenClassOrderListBean : BaseEntity() {
    var data: DataBean? = null

    class DataBean {
        var list: List<ListBean>? = null
        var pageNumber: Int? = null

        class ListBean {
            /**
             * v_id is the open class's id; the entries carry no order id of their own.
             */
            var v_id: Int = 0
            var video: String? = null
            var name: String? = null
            var video_time: Long = 0L
            var credit: String? = null
        }
    }
}
