/*
 * Wraps one page of one-to-one courses; entries have the same fields as FindCourseListBean's,
 * including an Int price.
 */
package com.zenbeno.learnbai.bean

import com.sylario.frame.entity.BaseEntity

/**
 * Reply of learn/app/curriculum/getCurriculumList read as the one-to-one list.
 */
class ToOneListBean : BaseEntity() {
    var data: DataBean? = null

    class DataBean {
        var list: List<ListBean>? = null
        /**
         * Nullable, so a missing page number reads as null, not 0.
         */
        var pageNumber: Int? = null

        class ListBean {
            var id: Int = 0
            var collect: Int = 0
            var image: String? = null
            var name: String? = null
            var intro: String? = null
            var price: Int = 0
        }
    }
}
