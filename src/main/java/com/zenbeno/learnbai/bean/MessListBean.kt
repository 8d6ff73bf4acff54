package com.zenbeno.learnbai.bean

import com.sylario.frame.entity.BaseEntity

/**
 * Reply of learn/app/user/getNewsList. type: -1 chat, 0 sign-in, 1 order, 2 teacher, 5 reminder, 6 open
 * class; r_id is the id of the linked item; state 0 is unread.
 */
class MessListBean : BaseEntity() {
    var data: DataBean? = null

    class DataBean {
        var list: List<ListBean>? = null
        var pageNumber: Int? = null

        class ListBean {
            var id: Int = 0
            var r_id: Int = 0
            /**
             * A missing type reads as 0, which cannot be told apart from sign-in.
             */
            var type: Int = 0
            var name: String? = null
            var content: String? = null
            var created_time: String? = null
            var image: String? = null
            var state: Int = 0
        }
    }
}
