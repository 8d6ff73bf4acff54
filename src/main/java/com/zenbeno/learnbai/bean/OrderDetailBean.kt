/*
 * Holds one order's details; every amount and price is a nullable String, while only type and
 * state are Ints.
 */
package com.zenbeno.learnbai.bean

import com.sylario.frame.entity.BaseEntity

/**
 * Reply of learn/app/product/getOrdersDetails (type 1 is paid in credits; state 1 paid, else shipped).
 */
class OrderDetailBean : BaseEntity() {
    var data: DataBean? = null

    class DataBean {
        var main_image: String? = null
        var name: String? = null
        var details: String? = null
        var amount: String? = null
        var credit_hour: String? = null
        var p_price: String? = null
        var credit: String? = null
        var price: String? = null
        var order_number: String? = null
        /**
         * logistics_company and logistics_number are nullable, so screens must cope with their
         * absence.
         */
        var logistics_company: String? = null
        var logistics_number: String? = null
        var created_time: String? = null
        var type: Int = 0
        var state: Int = 0
    }
}
