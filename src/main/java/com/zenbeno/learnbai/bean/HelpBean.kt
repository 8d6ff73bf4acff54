/*
 * Holds FAQ entries, each a name and content pair; data and its list start non-null and empty.
 */
package com.zenbeno.learnbai.bean

import com.sylario.frame.entity.BaseEntity

/**
 * Reply of learn/admin/faq/getFAQList.
 */
class HelpBean : BaseEntity() {
    var data: DataBean = DataBean()

    class DataBean {
        var list: List<ListBean> = ArrayList()

        class ListBean {
            var name: String? = null
            var content: String? = null
        }
    }
}
