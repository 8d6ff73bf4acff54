/*
 * Holds one video's details, mixing pricing and access Ints such as type, member_type, pay_state
 * and try_time with the video address, image and length.
 */
package com.zenbeno.learnbai.bean

import com.sylario.frame.entity.BaseEntity

/**
 * Reply of learn/app/video/getVideoDetails.
 */
class OpenClassDetailBean : BaseEntity() {
    var data: DataBean? = null

    class DataBean {
        var id: Int = 0
        var name: String? = null
        var type: Int = 0
        var collect: Int = 0
        var intro: String? = null
        var avatar: String? = null
        var tName: String? = null
        var teacher_intro: String? = null
        var audit: Int = 0
        var member_type: Int = 0
        var pay_state: Int = 0
        var course_type: Int = 0
        var video: String = ""
        var image: String = ""
        var video_time: Long = 0L
        var try_time: Int = 0
        /**
         * credit_hour is a String defaulting to empty, so numeric use needs parsing first.
         */
        var credit_hour: String = ""
        var apply: Int = 0
    }
}
