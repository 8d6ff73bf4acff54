package com.zenbeno.learnbai.bean

import com.sylario.frame.entity.BaseEntity

/**
 * Reply of learn/app/orders/incomeDetails (type 5 is a withdrawal, state 0/1/2 its review).
 */
class IncomeDetailsBean : BaseEntity() {
    /**
     * A nullable bare list with no paging; credit in each entry is text.
     */
    var data: List<DataBean>? = null

    class DataBean {
        var details: String? = null
        var created_time: String? = null
        var credit: String? = null
        var type: Int = 0
        var state: Int = 0
    }
}
