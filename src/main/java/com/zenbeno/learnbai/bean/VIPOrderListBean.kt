/*
 * Wraps one page of membership orders with memberAmount as an Int and price and created_time as
 * nullable strings.
 */
package com.zenbeno.learnbai.bean

import com.sylario.frame.entity.BaseEntity

/**
 * Reply of learn/app/orders/getOrdersList for membership orders.
 */
class VIPOrderListBean : BaseEntity() {
    var data: DataBean? = null

    class DataBean {
        var list: List<ListBean>? = null
        /**
         * Nullable page number.
         */
        var pageNumber: Int? = null

        class ListBean {
            var memberAmount: Int = 0
            var price: String? = null
            var created_time: String? = null
        }
    }
}
