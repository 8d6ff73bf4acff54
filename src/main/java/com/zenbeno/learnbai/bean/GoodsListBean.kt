/*
 * Wraps one page of products; each entry carries a Double price and an Int inventory beside its
 * display fields.
 */
package com.zenbeno.learnbai.bean

import com.sylario.frame.entity.BaseEntity

/**
 * Reply of learn/app/product/getProductList.
 */
class GoodsListBean : BaseEntity() {
    var data: DataBean? = null

    class DataBean {
        var list: List<ListBean>? = null
        /**
         * Null when the reply has no page number.
         */
        var pageNumber: Int? = null

        class ListBean {
            var id: Int = 0
            var collect: Int = 0
            var main_image: String? = null
            var name: String? = null
            var intro: String? = null
            var price: Double = 0.0
            var inventory: Int = 0
        }
    }
}
