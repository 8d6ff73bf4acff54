/*
 * Lists the teacher's live courses, each with display fields plus audit and apply_date_state Int
 * values; data starts empty.
 */
package com.zenbeno.learnbai.bean

import com.sylario.frame.entity.BaseEntity

/**
 * Reply of learn/app/curriculum/myCurriculum: the teacher's live courses.
 */
class OnlineCourseBean : BaseEntity() {
    var data: List<DataBean> = ArrayList()

    class DataBean {
        var id: Int = 0
        var image: String? = null
        var name: String? = null
        var airtime: String? = null
        var teacherName: String? = null
        var audit: Int = 0
        // Defaults to 0 if the reply omits it.
        var apply_date_state: Int = 0
    }
}
