/*
 * Splits the user's courses into online and await lists whose entries share the same five fields:
 * id, image, name, airtime and teacherName.
 */
package com.zenbeno.learnbai.bean

import com.sylario.frame.entity.BaseEntity

/**
 * Reply of learn/app/curriculum/myCurriculumList: live (online) and waiting (await) courses.
 */
class MyCoursesBean : BaseEntity() {
    var data: DataBean = DataBean()

    class DataBean {
        var online: List<OnlineBean> = ArrayList()
        var await: List<AwaitBean> = ArrayList()

        class OnlineBean {
            var id: Int = 0
            var image: String? = null
            var name: String? = null
            var airtime: String? = null
            var teacherName: String? = null
        }

        // Mirrors OnlineBean field for field, but the two types are distinct, so one cannot be
        // passed where the other is expected.
        class AwaitBean {
            var id: Int = 0
            var image: String? = null
            var name: String? = null
            var airtime: String? = null
            var teacherName: String? = null
        }
    }
}
