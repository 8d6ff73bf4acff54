package com.zenbeno.learnbai.bean

import com.sylario.frame.entity.BaseEntity

/**
 * Reply of learn/app/product/addProductOrders paid with credits: the new order.
 */
class CreditPayBean : BaseEntity() {
    var data: DataBean = DataBean()

    class DataBean {
        // The new order's id; 0 when the reply omits it.
        var id: Int = 0
    }
}
