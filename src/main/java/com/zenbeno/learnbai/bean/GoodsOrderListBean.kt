/*
 * Wraps one page of goods orders, each entry pairing a numeric state and type with text amount,
 * credit and price fields.
 */
package com.zenbeno.learnbai.bean

import com.sylario.frame.entity.BaseEntity

/**
 * Reply of learn/app/orders/getOrdersList for goods orders (state 0 unpaid, 1 paid, 2 shipped).
 */
class GoodsOrderListBean : BaseEntity() {
    var data: DataBean? = null

    class DataBean {
        var list: List<ListBean>? = null
        var pageNumber: Int? = null

        class ListBean {
            var id: Int = 0
            var state: Int = 0
            var main_image: String? = null
            var name: String? = null
            var details: String? = null
            var amount: String? = null
            var type: Int = 0
            /**
             * credit and price are nullable strings, so display code must handle null as well as
             * formatting.
             */
            var credit: String? = null
            var price: String? = null
        }
    }
}
