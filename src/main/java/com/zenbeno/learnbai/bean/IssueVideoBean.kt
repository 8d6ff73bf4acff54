/*
 * Splits the teacher's uploads into two lists of identical shape, publicClass and
 * popularLiterature; each entry has the server's Long video_time next to a separate nullable
 * videoTime text.
 */
package com.zenbeno.learnbai.bean

import com.sylario.frame.entity.BaseEntity

/**
 * Reply of learn/app/curriculum/getTeacherAuditList: the teacher's open classes and hot works
 * (videoTime is filled in on the client).
 */
class IssueVideoBean : BaseEntity() {
    var data: DataBean = DataBean()

    class DataBean {
        var publicClass: List<PublicClassBean> = ArrayList()
        var popularLiterature: List<PopularLiteratureBean> = ArrayList()

        class PublicClassBean {
            var id: Int = 0
            var video: String? = null
            var name: String? = null
            var teacgerName: String? = null
            // Raw Long length as the reply sends it; videoTime beside it is a separate nullable
            // String.
            var video_time: Long = 0L
            var audit: Int = 0
            var videoTime: String? = null
        }

        // Same fields as PublicClassBean, so a field added to one is absent from the other unless
        // added there too.
        class PopularLiteratureBean {
            var id: Int = 0
            var video: String? = null
            var name: String? = null
            var teacgerName: String? = null
            var video_time: Long = 0L
            var audit: Int = 0
            var videoTime: String? = null
        }
    }
}
