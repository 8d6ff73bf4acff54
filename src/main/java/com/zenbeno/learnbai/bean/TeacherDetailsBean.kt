package com.zenbeno.learnbai.bean

import com.sylario.frame.entity.BaseEntity

/**
 * Reply of learn/app/user/getTeacherDetails: the teacher and a page of their courses (type 1, 2
 * one-to-one, 3 open class, 4 video).
 */
class TeacherDetailsBean : BaseEntity() {
    var data: DataBean? = null

    class DataBean {
        var avatar: String? = null
        var name: String? = null
        var subjectName: String? = null
        var teaching: String? = null
        var sdasd: String? = null
        var intro: String? = null
        var collect: Int = 0
        var member_type: Int = 0
        /**
         * A single page of courses: no pageNumber is carried here.
         */
        var list: List<ListBean>? = null

        class ListBean {
            var id: Int = 0
            var type: Int = 0
            /**
             * pay_state and price_type read as 0 when the reply omits them.
             */
            var pay_state: Int = 0
            var price_type: Int = 0
            var name: String? = null
        }
    }
}
