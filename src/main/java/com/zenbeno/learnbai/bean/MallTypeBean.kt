/*
 * Lists product types as id and name pairs; data stays null until set.
 */
package com.zenbeno.learnbai.bean

import com.sylario.frame.entity.BaseEntity

/**
 * Reply of learn/app/product/getProductType.
 */
class MallTypeBean : BaseEntity() {
    var data: List<DataBean>? = null

    class DataBean {
        var id: Int = 0
        var name: String = ""
    }
}
