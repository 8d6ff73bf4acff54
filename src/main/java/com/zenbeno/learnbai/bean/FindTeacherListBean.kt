/*
 * Wraps one page of teachers, each entry keyed by account_id rather than id, with collect, avatar,
 * intro and name.
 */
package com.zenbeno.learnbai.bean

import com.sylario.frame.entity.BaseEntity

/**
 * Reply of learn/app/user/getTeacherList and learn/app/curriculum/seek.
 */
class FindTeacherListBean : BaseEntity() {
    var data: DataBean? = null

    class DataBean {
        var list: List<ListBean>? = null
        /**
         * Nullable, so a missing page number stays null.
         */
        var pageNumber: Int? = null

        class ListBean {
            var account_id: Int = 0
            var collect: Int = 0
            var avatar: String? = null
            var intro: String? = null
            var name: String? = null
        }
    }
}
