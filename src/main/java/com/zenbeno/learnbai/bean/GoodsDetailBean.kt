/*
 * Holds one product's details under a nullable data object.
 */
package com.zenbeno.learnbai.bean

import com.sylario.frame.entity.BaseEntity

/**
 * Reply of learn/app/product/getProductDetails; circulation_image and spec are comma-separated.
 */
class GoodsDetailBean : BaseEntity() {
    var data: DataBean? = null

    class DataBean {
        var id: Int = 0
        var name: String? = null
        var main_image: String? = null
        var circulation_image: String = ""
        var spec: String = ""
        var inventory: Int = 0
        /**
         * price is a Double, so fractional amounts survive parsing; inventory is a whole Int
         * count.
         */
        var price: Double = 0.0
        var collect: Int = 0
    }
}
