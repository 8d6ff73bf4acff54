package com.zenbeno.learnbai.bean

import com.sylario.frame.entity.BaseEntity

/**
 * Reply of learn/app/credithour/getCreditHourList: the credit packages (isSelect is set on the client).
 */
class CreditBean : BaseEntity() {
    var data: DataBean = DataBean()

    class DataBean {
        var list: List<ListBean> = ArrayList()

        class ListBean {
            var id: Int = 0
            var price: Int = 0
            var amount: Int = 0
            // Not sent in the reply; it stays false after parsing until the client sets it.
            var isSelect: Boolean = false
        }
    }
}
